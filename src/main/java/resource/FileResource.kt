package resource

import java.io.File

/** A cached resource kept in a file. */
class FileResource(@JvmField val file: File)

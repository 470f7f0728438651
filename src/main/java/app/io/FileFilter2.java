/*
 * A FileFilter that accepts regular files only; directories and paths that do not exist are
 * rejected.
 */
package app.io;

import java.io.File;
import java.io.FileFilter;

/** Kind 1: every regular file. */
public final class FileFilter2 implements FileFilter {
    public final int kind;

    public FileFilter2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}

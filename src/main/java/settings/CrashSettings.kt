package settings

/** The crash reporter's settings at the time of a crash. */
class CrashSettings

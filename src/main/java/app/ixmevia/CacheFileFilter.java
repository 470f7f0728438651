/*
 * Selects cache files by extension for directory listings; only existing regular files pass.
 */
package app.ixmevia;

import java.io.File;
import java.io.FileFilter;

// Modes 0 and 2 accept .stat and .zip files, every other mode accepts only .zip files.
public final class CacheFileFilter implements FileFilter {
    /**
     * Fixed at construction; StatCache uses 1 and 3 for zips only and 2 for .stat plus .zip.
     */
    public final int mode;

    public CacheFileFilter(int mode) {
        this.mode = mode;
    }

    private boolean zip(File file) {
        return file.exists() && file.isFile() && file.getName().endsWith(".zip");
    }

    private boolean stat(File file) {
        return file.exists() && file.isFile() && file.getName().endsWith(".stat");
    }

    @Override
    public final boolean accept(File file) {
        int filterMode = mode;
        // The inline checks for modes 0 and 1 give the same results as the helper calls for modes
        // 2 and 3; for example "a.stat" passes mode 2 but not mode 3.
        if (filterMode == 0) {
            return file.exists() && file.isFile() && (file.getName().endsWith(".stat") || file.getName().endsWith(".zip"));
        } else if (filterMode == 1) {
            return file.exists() && file.isFile() && file.getName().endsWith(".zip");
        } else if (filterMode == 2) {
            return stat(file) || zip(file);
        } else {
            return zip(file);
        }
    }
}

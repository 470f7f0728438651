/*
 * Orders Files by the time they were last modified.
 */
package app.sorting;

import java.io.File;
import java.util.Comparator;

/** Kind 7: files by last-modified time, oldest first. */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments are cast to File, so other types throw. A missing file reports 0 and
        // sorts first, and Long.compare avoids the overflow a subtraction could cause.
        return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
    }
}

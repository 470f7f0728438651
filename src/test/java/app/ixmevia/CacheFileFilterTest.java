/*
 * Creates four files and a directory in a temp folder, lists them through CacheFileFilter for a
 * given mode, and compares the sorted names.
 */
package app.ixmevia;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The stats cache picks the files to upload with CacheFileFilter: reports (.stat) and zipped logs (.zip).
public class CacheFileFilterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String[] pick(int mode) throws IOException {
        File dir = folder.getRoot();
        // c.ZIP and d.txt are expected to be left out, so the match is case-sensitive and limited
        // to .stat and .zip.
        for (String name : new String[] {"a.stat", "b.zip", "c.ZIP", "d.txt"}) {
            new File(dir, name).createNewFile();
        }
        // A directory named like a zip must be excluded, so the filter takes files only.
        new File(dir, "e.zip").mkdir();
        File[] files = dir.listFiles(new CacheFileFilter(mode));
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        // listFiles gives no defined order, so the names are sorted before comparison.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void reportModesTakeStatAndZipFiles() throws IOException {
        assertEquals(Arrays.asList("a.stat", "b.zip"), Arrays.asList(pick(0)));
        // A second pick in the same test finds the files already there; createNewFile and mkdir
        // then return false and change nothing.
        assertEquals(Arrays.asList("a.stat", "b.zip"), Arrays.asList(pick(2)));
    }

    @Test
    public void otherModesTakeOnlyZipFiles() throws IOException {
        assertEquals(Arrays.asList("b.zip"), Arrays.asList(pick(1)));
        assertEquals(Arrays.asList("b.zip"), Arrays.asList(pick(3)));
    }
}

/*
 * Clears the static cache so the id has to go through its file. The first load generates and
 * writes the id. The second load, with the cache cleared again, must return the same value. A
 * direct loadMid then reports its source as from_rom.
 */
package app.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = AcceleratorApplication.class)
public class MidManagerTest {
    /** The device id is made once, kept in its file, and read back from it by a later load. */
    @Test
    public void midIsGeneratedOnceAndKeptInItsFile() {
        Application app = RuntimeEnvironment.getApplication();
        MidManager.cachedMid = null; // made in this app's files, not an earlier test's
        String mid = MidManager.getMid(app);
        // Only the length of the generated id is checked, not its characters.
        assertEquals(32, mid.length());
        assertTrue(MidManager.midFile.exists());
        MidManager.cachedMid = null; // a new process
        assertEquals(mid, MidManager.getMid(app));
        assertEquals("from_rom", MidManager.loadMid(app).value);
    }
}

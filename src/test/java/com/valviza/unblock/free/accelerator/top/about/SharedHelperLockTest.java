package com.valviza.unblock.free.accelerator.top.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The cache writers' file lock: a missing file is never locked, and a held lock keeps a second holder out until it is unlocked.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SharedHelperLockTest {
    @Test
    public void oneHolderAtATime() throws Exception {
        File file = File.createTempFile("stat", ".cache");
        assertFalse(new SharedHelper(new File(file.getPath() + ".missing")).lock());

        SharedHelper first = new SharedHelper(file);
        SharedHelper second = new SharedHelper(file);
        assertTrue(first.lock());
        assertFalse(second.lock());
        first.unlock();
        assertTrue(second.lock());
        second.unlock();
    }
}

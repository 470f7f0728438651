/*
 * Sets the channel in DataHolder, builds a real activity and asks the factory for the store
 * handler, which then opens the store. The started intent is read back from Robolectric's shadow.
 * Both channels point at the share link, but only 2001 sets a target package.
 */
package app.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.ttl.SystemUtil;
import app.util.DataHolder;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The channel's store handler: the Play channel (2001) opens the Play Store, others the app's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class ClientFactoryTest {
    @After
    public void channelFromAssetsAgain() {
        // The holder is a process-wide singleton, so a leftover value would fix the channel for
        // later tests.
        DataHolder.getInstance().value = null;
    }

    private static Intent openStore(String channel) {
        DataHolder.getInstance().value = channel;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // invoke() builds the handler for whatever channel the holder has at that moment, so the
        // value must be set before this call.
        ClientFactory.INSTANCE.getInstance().invoke().open(activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storeHandlerFollowsTheChannel() {
        Intent play = openStore("2001");
        assertEquals("com.android.vending", play.getPackage());
        assertEquals(SystemUtil.getShareLink(), play.getDataString());
        Intent other = openStore("9999");
        assertNull(other.getPackage());
        assertEquals(SystemUtil.getShareLink(), other.getDataString());
    }
}

/*
 * Shows the traffic dialog with isUseUp set and checks two exits: the buy-more link opens
 * WebPageActivity with the stored package list URL, and the close icon with is_stop_service set
 * ends the running core.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import app.dns.AppSettings;
import com.belvetec.ang.service.V2RayServiceManager;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.R;
import com.valviza.unblock.free.accelerator.top.web.WebPageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The daily-traffic dialog: "buy more" opens the package list page; closing it stops the VPN when asked to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class TrafficDialogFragmentTest {
    /**
     * Both tests pass isUseUp true; only is_stop_service varies between them.
     */
    private static TrafficDialogFragment show(FragmentActivity activity, boolean stopService) {
        TrafficDialogFragment dialog = new TrafficDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isUseUp", true);
        args.putBoolean("is_stop_service", stopService);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "TrafficDayDialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void buyMoreOpensThePackageListInApp() {
        // Seeds the stored entry before the dialog shows, giving the URL the page must receive and
        // inAppStartWeb at 1, under which the page opens inside the app.
        AppSettings.getSettingMmkv().encode("traffic_day_entry",
                "{\"lastFlow\":0,\"pkgListUrl\":\"https://shop.example/pkgs\",\"inAppStartWeb\":1}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrafficDialogFragment dialog = show(activity, false);
        dialog.requireView().findViewById(R.id.tv_more_traffic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the recorded intent from the queue, so it is read once.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop.example/pkgs", page.getStringExtra("url"));
        // The dialog also closes after opening the page.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void cancelWithStopServiceStopsTheVpn() throws Exception {
        // Starts the core with an empty JSON config so the close can be seen stopping it.
        V2RayServiceManager.INSTANCE.getCoreController().runLoop("{}", 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrafficDialogFragment dialog = show(activity, true);
        dialog.requireView().findViewById(R.id.iv_traffic_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // With is_stop_service true, the close must leave the core not running.
        assertFalse(V2RayServiceManager.INSTANCE.getCoreController().getIsRunning());
    }
}

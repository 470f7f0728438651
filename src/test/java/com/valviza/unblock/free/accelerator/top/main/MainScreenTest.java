package com.valviza.unblock.free.accelerator.top.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.ttl.SystemUtil;
import com.valviza.unblock.free.accelerator.top.about.AboutActivity;
import org.robolectric.shadows.ShadowActivity;
import androidx.fragment.app.DialogFragment;
import app.connect.ServerSelector;
import app.dns.AppSettings;
import app.user.StoreProvider;
import com.belvetec.ang.service.V2RayServiceManager;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import server.AppServer;
import server.StubServer;

/** The main screen against the stub server: its connect switch, quota and forbidden dialogs, drawer rows. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = AcceleratorApplication.class)
public class MainScreenTest {
    private static StubServer server;

    @BeforeClass
    public static void startStubServer() throws Exception {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopStubServer() {
        if (server != null) server.stop();
    }

    @Before
    public void device() throws Exception {
        AppServer.device();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void idleWithNoQuotaOrUser() {
        ServerSelector.INSTANCE.getVpnState().setValue(0);
        AppSettings.getSettingMmkv().remove("traffic_day_entry");
        StoreProvider.getSettingsStore().remove("user");
    }

    @After
    public void stopTheCore() {
        V2RayServiceManager.stopV2Ray();
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return main;
    }

    /** A tap on the connect switch, the system's VPN consent granted when it is asked for. */
    private static void tapSwitch(MainActivity main) {
        main.getMBinding().switchLayout.switchFrame.performClick();
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        if (consent != null) shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);
        idle(100);
    }

    @Test
    public void tapWhenIdleStartsTheConnect() throws Exception {
        MainActivity main = main();
        List<Integer> states = new ArrayList<>();
        ServerSelector.INSTANCE.getVpnState().observeForever(states::add);
        tapSwitch(main);
        for (int i = 0; i < 100 && Arrays.asList(1, 5).contains(states.get(states.size() - 1)); i++) {
            idle(100);
            Thread.sleep(100);
        }
        // the request is under way at once; connecting once the core is up; then connected
        assertEquals(Arrays.asList(0, 5, 1, 3), states);
        assertTrue(StoreProvider.getTokenStore().decodeBool("key_vpn_permission", false));
    }

    @Test
    public void tapWhenConnectedStopsTheVpn() throws Exception {
        MainActivity main = main();
        V2RayServiceManager.INSTANCE.getCoreController().runLoop("{}", 0);
        ServerSelector.INSTANCE.getVpnState().setValue(3);
        idle(100);
        tapSwitch(main);
        assertFalse(V2RayServiceManager.INSTANCE.getCoreController().getIsRunning());
        assertEquals(Integer.valueOf(0), ServerSelector.INSTANCE.getVpnState().getValue());
    }

    @Test
    public void quotaUsedUpShowsTrafficDialogInsteadOfConnecting() {
        MainActivity main = main();
        AppSettings.getSettingMmkv().encode("traffic_day_entry", "{\"lastFlow\":0,\"dialogShowFlow\":100}");
        tapSwitch(main);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TrafficDayDialog");
        assertNotNull(dialog);
        assertTrue(dialog.requireArguments().getBoolean("isUseUp"));
        assertEquals(Integer.valueOf(0), ServerSelector.INSTANCE.getVpnState().getValue());
    }

    @Test
    public void forbiddenUserGetsTheForbiddenDialog() {
        StoreProvider.getSettingsStore().encode("user", "{\"result\":{\"isForbidden\":1}}");
        MainActivity main = main();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("ForbiddenDialog"));
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity main = main();
        RecyclerView menu = main.getMBinding().menuRecyclerView;
        menu.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 540, 2000);
        List<DrawerMenu> items = main.getDrawerAdapter().getMenuList();
        for (int i = 0; i < items.size(); i++) {
            String action = items.get(i).getAction();
            if (!"rl_menu_about".equals(action) && !"rl_menu_share".equals(action)) continue;
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            if ("rl_menu_about".equals(action)) {
                assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
            } else {
                Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(SystemUtil.getShareLink()));
            }
        }
    }
}

/*
 * Runs MainActivity under Robolectric against the stub server, using AppTest. The VPN and progress
 * LiveData, the stores and the V2Ray core are singletons that outlive a test. So before each test
 * both LiveData are set back to 0 and the quota, user, VIP and first-connect keys are removed, and
 * after each test the core is stopped. Helpers build the screen with half a second of looper time
 * and tap the connect switch, granting the system VPN consent. They then wait until the connect
 * state leaves 1 and 5. Tests read LiveData, stores, started intents and fragments, or count
 * logins in the stub server's state.json.
 */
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
import api.client.ApiConfig;
import androidx.recyclerview.widget.RecyclerView;
import app.ttl.SystemUtil;
import com.valviza.unblock.free.accelerator.top.about.AboutActivity;
import org.robolectric.shadows.ShadowActivity;
import com.belvetec.ang.dto.VipAccount;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.valviza.unblock.free.accelerator.top.repository.entities.http.AdConfigBean;
import com.valviza.unblock.free.accelerator.top.vip.VipLoginActivity;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.DialogFragment;
import app.connect.ServerSelector;
import app.dns.AppSettings;
import app.user.StoreProvider;
import app.vpn.InterstitialAdManager;
import app.vpn.VpnAdBootstrap;
import com.belvetec.ang.service.V2RayServiceManager;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import server.AppTest;
import org.robolectric.Robolectric;
import server.AppServer;

/** The main screen against the stub server: its connect switch, quota and forbidden dialogs, drawer rows. */
public class MainScreenTest extends AppTest {
    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that span,
     * delayed ones included.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void idleWithNoQuotaOrUser() {
        // ServerSelector's LiveData are shared by all tests, so each test starts from state 0.
        ServerSelector.INSTANCE.getVpnState().setValue(0);
        ServerSelector.getTtlState().setValue(0);
        AppSettings.getSettingMmkv().remove("traffic_day_entry");
        StoreProvider.getSettingsStore().remove("user");
        StoreProvider.getSettingsStore().remove("VIP_USER_ID");
        StoreProvider.getSettingsStore().remove("IS_VIP");
        StoreProvider.getUserStore().remove("key_first_connect_success");
    }

    @After
    public void stopTheCore() {
        // Stopping the core after every test keeps a core left running by a connect from changing
        // the next test's tap into a disconnect.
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
        // The result is null when no activity was started for a result. Otherwise RESULT_OK is fed
        // back, as if the user accepted the consent.
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        if (consent != null) shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);
        idle(100);
    }

    /** A tap on the idle switch, and the wait until the connect has ended. */
    private static void connect(MainActivity main) throws InterruptedException {
        tapSwitch(main);
        // 1 and 5 are the states of a connect under way, as the sequence 0, 5, 1, 3 asserted below
        // shows. The wait therefore ends on any other state, whether the connect succeeded or
        // failed.
        AppServer.await("the connect", () -> !Arrays.asList(1, 5).contains(ServerSelector.INSTANCE.getVpnState().getValue()));
    }

    @Test
    public void tapWhenIdleStartsTheConnect() throws Exception {
        MainActivity main = main();
        List<Integer> states = new ArrayList<>();
        List<Integer> steps = new ArrayList<>();
        // observeForever delivers the current value on registration, which is why states begins
        // with the 0 set in the before method.
        ServerSelector.INSTANCE.getVpnState().observeForever(states::add);
        ServerSelector.getTtlState().observeForever(steps::add);
        connect(main);
        // the request is under way at once; connecting once the core is up; then connected
        assertEquals(Arrays.asList(0, 5, 1, 3), states);
        assertTrue(StoreProvider.getTokenStore().decodeBool("key_vpn_permission", false));
        // the progress: servers raced, the VPN started, the connect done (the bar full, the first success kept)
        assertEquals(Arrays.asList(1, 2, 3), steps.subList(steps.size() - 3, steps.size()));
        assertEquals(100, main.getMBinding().connectSeekBar.getProgress());
        assertTrue(StoreProvider.getUserStore().decodeBool("key_first_connect_success", false));
    }

    @Test
    public void reportAfterTheFirstConnectLoadsTheInterstitialTheNextConnectShows() throws Exception {
        MainActivity main = main();
        String adConfig = new String(Files.readAllBytes(Paths.get("stubs/server/data/admob.json")));
        main.getSharedPreferences("AD", 0).edit().putString("new_ad_config", adConfig).commit();
        InterstitialAdManager ads = VpnAdBootstrap.getAdController();
        connect(main);
        tapSwitch(main);
        // After one connect and a tap to disconnect, the manager's loaded ad and show time are
        // cleared. The interstitial awaited below must then come from the load that
        // requestReduceFlow starts, and a lastShowTime above 0 shows the next connect displayed
        // it.
        ads.interstitialAd = null;
        ads.lastShowTime = 0;
        ApiRequests.requestReduceFlow();
        AppServer.await("the interstitial", () -> ads.interstitialAd != null);
        connect(main);
        assertEquals(Integer.valueOf(3), ServerSelector.INSTANCE.getVpnState().getValue());
        assertTrue(ads.lastShowTime > 0);
    }

    /** With the screen-off stop on, the screen off for its minutes (0 here) stops the VPN as a disconnect does. */
    @Test
    public void screenOffForTheSetTimeStopsTheVpn() throws Exception {
        MainActivity main = main();
        AppServer.await("the config", () -> ((ApiConfig) ApiRequests.getConfigManager()).config != null);
        AppSettings.getSettingMmkv().encode("screen_off_stop_vpn", 1);
        AppSettings.getSettingMmkv().encode("screen_off_stop_vpn_time", 0);
        connect(main);
        // The screen-off broadcast goes out through the app. With a time of 0 the stop follows at
        // once, which the await sees as state 0.
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppServer.await("the stop", () -> Integer.valueOf(0).equals(ServerSelector.INSTANCE.getVpnState().getValue()));
        assertFalse(V2RayServiceManager.INSTANCE.getCoreController().getIsRunning());
    }

    /** The connect's interstitial, once the ad config has come back with fewer entries: the rotation starts at the first again. */
    @Test
    public void interstitialRotationWrapsWhenTheListGetsShorter() {
        MainActivity main = main();
        ApiRequests.getAdConfigLiveData().setValue(new Gson().fromJson("{\"interstitialAdBean\":[{\"url\":\"https://ads.example.com/1\"}]}", AdConfigBean.Result.class));
        // Index 2 is past the end of the new one-entry list, so the url started is that of entry
        // 0.
        main.setLastConnectState(2); // the third entry of the longer list before
        // The observer is invoked with 3, the connected state, directly instead of through a real
        // connect.
        new MainActivityObserver(main, 2).invoke(3);
        assertEquals("https://ads.example.com/1", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void tapWhenConnectedStopsTheVpn() throws Exception {
        MainActivity main = main();
        // runLoop with an empty config starts the core without a connect, and the state is set to
        // 3 by hand, so the tap takes the disconnect path.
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
        // With lastFlow 0 and a dialogShowFlow of 100 the day's quota counts as used up. The tap
        // shows the traffic dialog with isUseUp true, and the state stays 0.
        AppSettings.getSettingMmkv().encode("traffic_day_entry", "{\"lastFlow\":0,\"dialogShowFlow\":100}");
        tapSwitch(main);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TrafficDayDialog");
        assertNotNull(dialog);
        assertTrue(dialog.requireArguments().getBoolean("isUseUp"));
        assertEquals(Integer.valueOf(0), ServerSelector.INSTANCE.getVpnState().getValue());
    }

    @Test
    public void forbiddenUserGetsTheForbiddenDialog() {
        // The user is stored before the screen is built, because the dialog is expected right
        // after setup.
        StoreProvider.getSettingsStore().encode("user", "{\"result\":{\"isForbidden\":1}}");
        MainActivity main = main();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("ForbiddenDialog"));
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity main = main();
        RecyclerView menu = main.getMBinding().menuRecyclerView;
        // The drawer list is measured and laid out at 540 by 2000 px so that
        // findViewHolderForAdapterPosition finds holders. It returns null for rows that were never
        // laid out.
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
                // The share row starts a chooser, so the share intent is read from its
                // EXTRA_INTENT. Its text must end with the share link.
                Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(SystemUtil.getShareLink()));
            }
        }
    }

    @Test
    public void trafficPanelSaysWhatIsLeftOfTheDay() {
        MainActivity main = main();
        AppSettings.getSettingMmkv().encode("traffic_day_entry", "{\"canUseFlow\":42000000,\"lastFlow\":10000000}");
        main.updateTrafficInfo();
        // canUseFlow 42000000 and lastFlow 10000000 are shown as 42 MB and 10 MB, so the text
        // counts 1 MB as 1000000 bytes.
        assertEquals("Today: 10 MB of 42 MB left", main.getMBinding().trafficUsedText.getText().toString());
    }

    @Test
    public void signInAndOutControlsHaveTheirWords() {
        MainActivity main = main();
        assertEquals("Sign out", main.getMBinding().adTipText.getText().toString());
        assertEquals("Sign in", main.getMBinding().adHintText.getText().toString());
        main.getMBinding().adHintText.performClick();
        assertEquals(VipLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A VIP link opened with VIP on and no login, and the config and event observers running the VIP check again. */
    private MainActivity openVipLink(boolean autoLogin) {
        StoreProvider.getUserStore().encode("is_vip_open", true);
        StoreProvider.getSettingsStore().remove("VIP_TOKEN").remove("IS_VIP");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("vip_data", new VipAccount("vip1001", "open-sesame", autoLogin));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Called twice to run the VIP check again, as the observers would. The tests then check
        // that the link still leads to a single login screen or a single login.
        main.updateVipLoginByConfig(null);
        main.updateVipLoginByConfig(null);
        return main;
    }

    @Test
    public void aVipLinkOpensTheLoginScreenOnce() {
        MainActivity main = openVipLink(false);
        int screens = 0;
        // Drains every started intent and counts those for the login screen. A second login screen
        // from the repeated check would make the count 2.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(VipLoginActivity.class.getName())) screens++;
        }
        assertEquals(1, screens);
    }

    @Test
    public void anAutoLoginVipLinkLogsInOnce() throws Exception {
        long before = vipTokens();
        openVipLink(true);
        AppServer.await("the login", () -> StoreProvider.getSettingsStore().containsKey("IS_VIP"));
        Thread.sleep(500); // for any second login under way
        assertEquals(before + 1, vipTokens());
    }

    /** The VIP tokens the stub server has issued for vip1001 (its state.json). */
    private static long vipTokens() throws Exception {
        // state.json is read from stub.dir, and each vipTokens entry whose value is vip1001 is
        // counted. A result of before + 1 means exactly one login reached the server.
        String state = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.dir", "target/stub-server"), "state.json")));
        return JsonParser.parseString(state).getAsJsonObject().getAsJsonObject("vipTokens").entrySet().stream()
                .filter(e -> "vip1001".equals(e.getValue().getAsString())).count();
    }
}

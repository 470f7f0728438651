/*
 * Checks, under Robolectric, which ad config the app's ad bootstrap reads and whether the app-open
 * ad manager shows an ad when the process returns to the foreground. The app-open manager is a
 * lazily created singleton whose fields survive from one test to the next in the JVM. The setup
 * therefore marks the VPN permission and a first successful connect, clears VIP, and resets those
 * fields. Tests then store the API's ad config in the "AD" preferences, run the bootstrap again,
 * and drive one activity through the background and back.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.adconfig.AdConfigManager;
import app.user.StoreProvider;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.about.AboutActivity;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import server.AppServer;

/** The ad config (stored from the API, else the default) and the app-open ad on return to the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class AppOpenAdTest {
    private AcceleratorApplication app;
    private SplashAdManager appOpen;

    @Before
    public void connectedOnceWithAdConsent() throws Exception {
        AppServer.device(); // the manifest's providers: ProcessLifecycleOwner among them
        app = AcceleratorApplication.instance;
        StoreProvider.getUserStore().encode("key_vpn_permission", true);
        StoreProvider.getUserStore().encode("key_first_connect_success", true);
        StoreProvider.getSettingsStore().encode("IS_VIP", false);
        // The manager comes from the bootstrap's lazy holder, so it is the same instance the
        // lifecycle callbacks use. Resetting its fields below undoes what an earlier test left, so
        // a lastShowTime of 0 means no show has happened in this test.
        appOpen = (SplashAdManager) VpnAdBootstrap.splashAdLazy.getValue();
        appOpen.pendingShow = false;
        appOpen.isLoading = false;
        appOpen.appOpenAd = null;
        appOpen.lastShowTime = 0;
    }

    private void storeApiAdConfig() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/admob.json")));
        // commit writes synchronously, so the preference is on disk before initVpnAds runs again.
        // The second assertion of adConfigFromTheApiElseTheDefault relies on the bootstrap seeing
        // it.
        app.getSharedPreferences("AD", 0).edit().putString("new_ad_config", json).commit();
        VpnAdBootstrap.initVpnAds();
    }

    @Test
    public void adConfigFromTheApiElseTheDefault() throws Exception {
        VpnAdBootstrap.initVpnAds();
        // With nothing stored under new_ad_config, platform 5 comes from the config named default.
        // After storeApiAdConfig, the same index carries the unit id from admob.json.
        assertEquals("default", AdConfigManager.getInstance().getPlatform(5).getName());
        storeApiAdConfig();
        assertEquals("stub-app-open", AdConfigManager.getInstance().getPlatform(5).getUnitId());
    }

    /** The app's one screen stopped past ProcessLifecycleOwner's delay, then started again, the ad's show task run. */
    private static void toTheBackgroundAndBack() {
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        screen.pause().stop();
        // Idling a second while stopped lets the delayed background dispatch fire, so the later
        // start counts as a return to the foreground. The second idle runs the show task that was
        // posted before the assertions look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void returnToForegroundShowsTheAppOpenAd() throws Exception {
        storeApiAdConfig();
        toTheBackgroundAndBack();
        assertTrue(appOpen.lastShowTime > 0); // the ad showed
    }

    @Test
    public void vipGetsNoAppOpenAd() throws Exception {
        storeApiAdConfig();
        // The VIP flag is set after the config is stored, so VIP is the only difference from the
        // previous test: nothing is left pending and no show time is recorded.
        StoreProvider.getSettingsStore().encode("IS_VIP", true);
        toTheBackgroundAndBack();
        assertFalse(appOpen.pendingShow);
        assertEquals(0, appOpen.lastShowTime);
    }
}

package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.adconfig.AdConfigManager;
import app.user.StoreProvider;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad config (stored from the API, else the default) and the app-open ad on return to the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class AppOpenAdTest {
    private AcceleratorApplication app;
    private SplashAdManager appOpen;

    @BeforeClass
    public static void noFrescoNatives() {
        com.facebook.imagepipeline.core.NativeCodeSetup.setUseNativeCode(false);
    }

    @Before
    public void connectedOnceWithAdConsent() {
        app = AcceleratorApplication.instance;
        StoreProvider.getUserStore().encode("key_vpn_permission", true);
        StoreProvider.getUserStore().encode("key_first_connect_success", true);
        StoreProvider.getSettingsStore().encode("IS_VIP", false);
        appOpen = (SplashAdManager) VpnAdBootstrap.tertiaryLazy.getValue();
        appOpen.pendingShow = false;
        appOpen.isLoading = false;
        appOpen.appOpenAd = null;
        appOpen.lastShowTime = 0;
    }

    private void storeApiAdConfig() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/admob.json")));
        app.getSharedPreferences("AD", 0).edit().putString("new_ad_config", json).commit();
        VpnAdBootstrap.initVpnAds();
    }

    @Test
    public void adConfigFromTheApiElseTheDefault() throws Exception {
        VpnAdBootstrap.initVpnAds();
        assertEquals("default", AdConfigManager.getInstance().getPlatform(5).getName());
        storeApiAdConfig();
        assertEquals("stub-app-open", AdConfigManager.getInstance().getPlatform(5).getUnitId());
    }

    @Test
    public void returnToForegroundLoadsTheAppOpenAd() throws Exception {
        storeApiAdConfig();
        app.onBackground();
        app.onForeground();
        assertTrue(appOpen.pendingShow);
        assertTrue(appOpen.isLoading || appOpen.appOpenAd != null);
    }

    @Test
    public void vipGetsNoAppOpenAd() throws Exception {
        storeApiAdConfig();
        StoreProvider.getSettingsStore().encode("IS_VIP", true);
        app.onBackground();
        app.onForeground();
        assertFalse(appOpen.pendingShow);
    }
}

/*
 * Opens WebPageActivity with a url extra and inspects the WebPageFragment it holds, finding the
 * WebView by walking the fragment's view tree. The first test checks that the page loads with
 * mixed content never allowed and that the activity finishes on the package-scoped WEB_OPEN_CLOSE
 * broadcast. The second checks that a host on the fetched config's cookie white list gets X-MID
 * and X-TOKEN cookies. The third checks that an http link is taken over and reloaded over https,
 * and the fourth that a VIP sign-in link leaves no password in the stats reports. open and
 * findWebView hold the shared setup.
 */
package com.valviza.unblock.free.accelerator.top.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import api.client.ApiConfig;
import app.user.StoreProvider;
import com.valviza.unblock.free.accelerator.top.main.ApiRequests;
import app.web.WebPageFragment;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.AppServer;
import server.StubServer;

/**
 * The web page screen loads the URL it is started with, with the app's cookies on a host of the config's
 * white list, and closes on the app's WEB_OPEN_CLOSE broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class WebPageActivityTest {
    @Test
    public void loadsUrlAndClosesOnBroadcast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                .putExtra("url", "https://www.app-site.example/page.html");
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebPageFragment page = (WebPageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        WebView web = findWebView(page.requireView());
        // startsWith rather than equals allows the loaded URL to carry extra text after the given
        // address; the URL itself is the failure message.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://www.app-site.example/page.html"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        assertFalse(activity.isFinishing());
        // setPackage restricts the broadcast to this app's receivers; idling the main looper runs
        // the receiver, after which isFinishing must be true.
        activity.sendBroadcast(new Intent("topvpn.action.WEB_OPEN_CLOSE").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWhiteListedPageGetsTheAppsCookies() throws Exception {
        // Only this test needs the server, because the cookie white list comes from a fetched
        // config; the finally block stops the server even when an assertion fails.
        StubServer server = AppServer.start();
        try {
            StoreProvider.getSettingsStore().remove("user"); // not forbidden: the config is asked for
            ApiConfig config = (ApiConfig) ApiRequests.getConfigManager();
            // Clearing the cached config makes the non-null wait below prove that a fresh config
            // came from this server, not one left by an earlier test.
            config.config = null;
            ApiRequests.requestInitialConfigs(); // its config names pages.example.com in cookiesDomainWhiteList
            AppServer.await("the config", () -> config.config != null);
            // Cookies left by earlier tests are removed so the check sees only what this page load
            // sets; null means no completion callback.
            CookieManager.getInstance().removeAllCookies(null);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                    .putExtra("url", "https://pages.example.com/pages/group.html");
            Robolectric.buildActivity(WebPageActivity.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // Cookies are read for the host root and must include both the X-MID and the X-TOKEN
            // names; String.valueOf keeps a null result printable as the failure message.
            String cookies = CookieManager.getInstance().getCookie("https://pages.example.com/");
            assertTrue(String.valueOf(cookies), cookies != null && cookies.contains("X-MID=") && cookies.contains("X-TOKEN="));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPlainHttpLinkIsLoadedOnceOverHttps() {
        WebView web = open("https://www.app-site.example/page.html");
        // A true return means the client handled the http link itself instead of letting the
        // WebView load it; the last loaded URL then shows the same host and path over https.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.app-site.example/next.html"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://www.app-site.example/next.html"));
    }

    @Test
    public void aVipSignInLinkSendsNoPasswordToTheStats() {
        WebView web = open("https://www.app-site.example/page.html");
        // reports records only the log lines written while shouldOverrideUrlLoading runs on the
        // VIP link.
        String reports = AppServer.reports(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "v2ray://app/vip?type=autoLogin&params=" + AppServer.VIP_PARAMS));
        assertTrue(reports, reports.contains("web-vip-sign-in") && reports.contains("vip1001"));
        assertFalse(reports, reports.contains("open-sesame") || reports.contains(AppServer.VIP_PARAMS));
    }

    /**
     * Builds and sets up the activity for url, idles so the fragment's view exists, and returns
     * that view's WebView; the activity itself is not kept.
     */
    private static WebView open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("url", url);
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return findWebView(activity.getSupportFragmentManager().getFragments().get(0).requireView());
    }

    /**
     * Depth-first search that returns the first WebView in the tree, or null if the tree holds
     * none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}

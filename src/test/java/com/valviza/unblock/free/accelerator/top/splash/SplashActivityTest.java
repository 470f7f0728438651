/*
 * Builds a SplashActivity from a VIP auto-login link whose params carry vip1001 and its password,
 * and runs handleVipScheme with the stats log captured. The intent for the main screen must get
 * vip_data, and a vip-sign-in-scheme report must name the user id. Neither the password nor the
 * raw params may appear in any report.
 */
package com.valviza.unblock.free.accelerator.top.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.robolectric.Robolectric;
import server.AppServer;
import server.AppTest;

/** The splash screen: a VIP link signs in without sending its account to the stats. */
public class SplashActivityTest extends AppTest {
    @Test
    public void aVipLinkSendsNoAccountToTheStats() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("v2ray://app/vip?type=autoLogin&params=" + AppServer.VIP_PARAMS));
        // get() without setup only constructs the activity, so the splash lifecycle does not run
        // and only handleVipScheme is exercised.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).get();
        Intent main = new Intent();
        String reports = AppServer.reports(() -> splash.handleVipScheme(main));
        assertNotNull(main.getParcelableExtra("vip_data"));
        assertTrue(reports, reports.contains("vip-sign-in-scheme") && reports.contains("vip1001"));
        assertFalse(reports, reports.contains("open-sesame") || reports.contains(AppServer.VIP_PARAMS));
    }
}

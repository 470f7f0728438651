package com.valviza.unblock.free.accelerator.top.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import java.math.BigInteger;
import java.util.stream.Collectors;
import logtarget.LogTargets;
import org.junit.Test;
import org.robolectric.Robolectric;
import server.AppTest;

/** The splash screen: a VIP link signs in without sending its account to the stats. */
public class SplashActivityTest extends AppTest {
    @Test
    public void aVipLinkSendsNoAccountToTheStats() {
        String params = String.format("%x", new BigInteger(1, "{\"userid\":\"vip1001\",\"pwd\":\"open-sesame\"}".getBytes()));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("v2ray://app/vip?type=autoLogin&params=" + params));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).get();
        Intent main = new Intent();
        StringBuffer log = new StringBuffer();
        LogTargets.Sink saved = LogTargets.RELEASE_TAG.delegate;
        LogTargets.RELEASE_TAG.delegate = (priority, tag, msg) -> log.append(msg).append('\n');
        try {
            splash.handleVipScheme(main);
        } finally {
            LogTargets.RELEASE_TAG.delegate = saved;
        }
        assertNotNull(main.getParcelableExtra("vip_data"));
        String reports = log.toString().lines().filter(l -> l.contains("Report >>>>>")).collect(Collectors.joining("\n"));
        assertTrue(reports, reports.contains("vip-sign-in-scheme") && reports.contains("vip1001"));
        assertFalse(reports, reports.contains("open-sesame") || reports.contains(params));
    }
}

/*
 * Timer task that calls gotoMainActivity on the held splash activity when it fires, on the Timer's
 * background thread rather than the UI thread.
 */
package com.valviza.unblock.free.accelerator.top.splash;

import java.util.TimerTask;

public final class SplashTimeoutTask extends TimerTask {
    public final SplashActivity activity;

    public SplashTimeoutTask(SplashActivity splashActivity) {
        super();
        activity = splashActivity;
    }

    @Override
    public final void run() {
        activity.gotoMainActivity();
    }

}

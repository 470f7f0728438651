// Stand-in for Play Core's holder of the process's update component.
package com.google.android.play.core.appupdate;

import app.dns2.AppUpdateComponent;

public final class b_2 {
    public static AppUpdateComponent a;
}

// Stand-in for Google Mobile Ads MobileAds: initialize() only logs that the SDK was started; nothing is contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static void initialize(Context context) {
        Log.i("Ads", "Mobile Ads initialized for " + context.getPackageName());
    }
}

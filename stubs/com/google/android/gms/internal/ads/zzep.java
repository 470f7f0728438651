// Stand-in for the Google Mobile Ads SDK's internal media logger: writes to logcat.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzep {
    public static void zze(String tag, String message) {
        Log.e(tag, message);
    }
}

// Stand-in for the Google Mobile Ads SDK's internal logger: writes to logcat under the tag "Ads".
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzbzo {
    public static void zzh(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    public static void zzj(String message) {
        Log.w("Ads", message);
    }
}

// Stand-in for the Google Mobile Ads error raised when a remote ads module can't be loaded.
package com.google.android.gms.internal.ads;

public class zzbzr extends Exception {
    public zzbzr(String message) {
        super(message);
    }
}

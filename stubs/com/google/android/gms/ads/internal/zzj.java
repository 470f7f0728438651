// Stand-in for a Google Mobile Ads overlay options record (blur switch, blur radius, cached bitmap key).
package com.google.android.gms.ads.internal;

public final class zzj {
    public boolean x;
    public float y;
    public int z;
}

// Stand-in for the Google Mobile Ads SDK's protobuf output sizes: the bytes a field tag takes.
package com.google.android.gms.internal.ads;

public class zzgrk {
    public static int zzA(int fieldNumber) {
        int tag = fieldNumber << 3;
        if ((tag & (~0 << 7)) == 0) return 1;
        if ((tag & (~0 << 14)) == 0) return 2;
        if ((tag & (~0 << 21)) == 0) return 3;
        if ((tag & (~0 << 28)) == 0) return 4;
        return 5;
    }
}

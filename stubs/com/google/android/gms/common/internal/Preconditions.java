// Stand-in for Google Play services Preconditions (common.internal.Preconditions and its short copy u_2).
package com.google.android.gms.common.internal;


public class Preconditions {
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) throw new NullPointerException(String.valueOf(message));
        return value;
    }
}

// Stand-in for Google Play services Preconditions under its short name (checkNotNull, checkNotEmpty, checkArgument).
package com.google.android.gms.common.internal;

import android.text.TextUtils;

public final class u_2 {
    public static <T> T i(T value) {
        if (value == null) throw new NullPointerException("null reference");
        return value;
    }

    public static <T> T j(T value, Object message) {
        return Preconditions.checkNotNull(value, message);
    }

    public static String e(String value) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }

    public static void a(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }
}

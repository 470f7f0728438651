// Stand-in for the shrinker's outlined string-building helpers that it placed under Guava's package (G4_2).
package com.google.common.collect;

public final class G4_2 {
    public static String g(int value, String prefix) {
        return prefix + value;
    }

    public static String h(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String i(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String j(Object a, Object b, Object c, Object d) {
        return String.valueOf(a) + b + c + d;
    }

    public static String l(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static StringBuilder m(long value, String prefix, String infix) {
        return new StringBuilder(prefix).append(value).append(infix);
    }

    public static String q(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String r(Object value) {
        return String.valueOf(value);
    }
}

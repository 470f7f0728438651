/*
 * Builds a table once, at class load, that maps each KVariance ordinal to a case number: in 1,
 * invariant 2, out 3.
 */
package app.reflect2;

import kotlin.reflect.KVariance;

public abstract class VarianceOrderB {
    public static final int[] $SwitchMap$kotlin$reflect$KVariance;

    static {
        // The table is sized by the runtime enum length, so any constant not set below, or absent
        // at runtime, keeps the default 0.
        int[] mapping = new int[KVariance.values().length];
        try {
            mapping[KVariance.IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KVariance.INVARIANT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KVariance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$KVariance = mapping;
    }
}

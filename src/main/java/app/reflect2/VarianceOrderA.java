/*
 * Builds a table once, at class load, that maps each KVariance ordinal to a case number: invariant
 * 1, in 2, out 3.
 */
package app.reflect2;

import kotlin.reflect.KVariance;

public abstract class VarianceOrderA {
    public static final int[] $SwitchMap$kotlin$reflect$KVariance;

    static {
        int[] mapping = new int[KVariance.values().length];
        // Each entry is guarded, so a constant that is absent at runtime leaves its slot at 0 and
        // class initialization still succeeds.
        try {
            mapping[KVariance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KVariance.IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KVariance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$KVariance = mapping;
    }
}

/*
 * Builds a table indexed by KVariance ordinal that gives INVARIANT 1, IN 2 and OUT 3, with 0 for
 * any other constant; a NoSuchFieldError leaves that slot 0.
 */
package app.compat.variance;

import kotlin.reflect.KVariance;

public abstract class VarianceSwitchMap {
	public static final int[] $SwitchMap$kotlin$reflect$KVariance;

	static {
		int[] map = new int[KVariance.values().length];
		try {
			map[KVariance.INVARIANT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[KVariance.IN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[KVariance.OUT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$kotlin$reflect$KVariance = map;
	}
}

/*
 * Builds a table indexed by the Kotlin internal Variance ordinal that gives INVARIANT 1,
 * IN_VARIANCE 2 and OUT_VARIANCE 3, with 0 for any other constant; a NoSuchFieldError leaves that
 * slot 0.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public abstract class ImplVarianceSwitchMap {
	public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$types$Variance;

	static {
		int[] map = new int[Variance.values().length];
		try {
			map[Variance.INVARIANT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[Variance.IN_VARIANCE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[Variance.OUT_VARIANCE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$kotlin$reflect$jvm$internal$impl$types$Variance = map;
	}
}

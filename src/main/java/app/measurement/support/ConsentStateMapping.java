/*
 * Maps each zzjh constant's ordinal to a case number from 1 to 4, so a switch can branch on the
 * constant.
 */
package app.measurement.support;

import com.google.android.gms.measurement.internal.zzjh;

public abstract class ConsentStateMapping {
    /**
     * Indexed by ordinal. A constant not listed, or one whose assignment hit NoSuchFieldError,
     * keeps the default 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$google$android$gms$measurement$internal$zzjh = new int[zzjh.values().length];

    // Constants missing at runtime are skipped.
    static {
        try {
            $SwitchMap$com$google$android$gms$measurement$internal$zzjh[zzjh.POLICY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$measurement$internal$zzjh[zzjh.GRANTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$measurement$internal$zzjh[zzjh.DENIED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$measurement$internal$zzjh[zzjh.UNINITIALIZED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

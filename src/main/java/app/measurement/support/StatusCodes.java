/*
 * Maps one stored character to a zzjh state; any character other than '1' or '0', such as '-',
 * gives UNINITIALIZED.
 */
package app.measurement.support;

import com.google.android.gms.measurement.internal.zzjh;

/**
 * Consent states as stored one character each: '1' granted, '0' denied, anything else not set.
 */
public final class StatusCodes {
    public static zzjh fromChar(char c) {
        switch (c) {
            case '1':
                return zzjh.GRANTED;
            case '0':
                return zzjh.DENIED;
            default:
                return zzjh.UNINITIALIZED;
        }
    }
}

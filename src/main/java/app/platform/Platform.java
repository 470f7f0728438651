/*
 * Reports the running device's API level from Build.VERSION.SDK_INT.
 */
package app.platform;

import android.os.Build;

public final class Platform {
    /** The device's API level. */
    public static int sdkLevel() {
        return Build.VERSION.SDK_INT;
    }
}

/*
 * Wraps the reply Bundle, unchanged, in a final public field.
 */
package app.referrer;

import android.os.Bundle;

/** The install referrer details the Play Store returned, as its reply bundle. */
public final class InstallReferrerInfo {
    public final Bundle bundle;

    public InstallReferrerInfo(Bundle bundle) {
        this.bundle = bundle;
    }
}

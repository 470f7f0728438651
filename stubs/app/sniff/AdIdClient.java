// Stand-in for the Play services advertising-id client: Play services are absent here.
package app.sniff;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdIdClient {
    /** Whether the ad id is a debug-logging one: it can't be read without Play services. */
    public static boolean isAdIdFakeForDebugLogging(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        throw new GooglePlayServicesNotAvailableException(1);
    }
}

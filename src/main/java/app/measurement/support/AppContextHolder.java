/*
 * Holds one Context, either given directly or taken as a Service's application context.
 */
package app.measurement.support;

import android.app.Service;
import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

public final class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }

    /**
     * Both the service and its application context must be non-null, else checkNotNull throws
     * before the field is set.
     */
    public AppContextHolder(Service service) {
        Preconditions.checkNotNull(service);
        Context applicationContext = service.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.context = applicationContext;
    }
}

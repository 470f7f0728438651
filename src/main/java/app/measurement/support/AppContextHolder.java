package app.measurement.support;

import android.app.Service;
import android.content.Context;

import com.google.android.gms.common.internal.u_2;

public final class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context instead of the service, so the held reference outlives any one
     * service instance.
     */
    public AppContextHolder(Service service) {
        u_2.i(service);
        Context applicationContext = service.getApplicationContext();
        u_2.i(applicationContext);
        this.context = applicationContext;
    }
}

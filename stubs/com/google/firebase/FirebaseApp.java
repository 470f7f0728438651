// Stand-in for FirebaseApp: the app's context and its Firebase options; nothing is registered with Google.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final Context applicationContext;
    public final FirebaseOptions options;
    private volatile boolean deleted;

    public FirebaseApp(Context context, FirebaseOptions options) {
        Context app = context.getApplicationContext();
        this.applicationContext = app != null ? app : context;
        this.options = options;
    }

    /** Makes the default app of this process (once), with the options in the app's resources. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            // Made even when the resources lack an app id, unlike Firebase, which then logs a
            // warning and returns null.
            defaultApp = new FirebaseApp(context, FirebaseOptions.fromResource(context));
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public void checkNotDeleted() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }

    public void delete() {
        deleted = true;
    }
}

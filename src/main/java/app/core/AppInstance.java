package app.core;

import android.content.Context;

/**
 * The app's default Firebase instance: the application context the Firebase parts work with.
 * Until one is set, getInstance() throws IllegalStateException.
 */
public final class AppInstance {
    public static AppInstance instance;

    public final Context applicationContext;
    private boolean deleted;

    public AppInstance(Context context) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppInstance getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public final void checkState() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}

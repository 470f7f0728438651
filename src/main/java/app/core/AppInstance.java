/*
 * A lazily created, synchronized wrapper over the default FirebaseApp. Other code reaches
 * Firebase's app and application context through getInstance(), and checkState() defers to the
 * app's own deleted check.
 */
package app.core;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * The app's default Firebase instance: the default FirebaseApp of this process and the application
 * context the Firebase parts work with. Until one is made (the init provider makes it in the main
 * process, SdkInitializer in the others), getInstance() throws IllegalStateException.
 */
public final class AppInstance {
    public static AppInstance instance;

    public final FirebaseApp app;
    public final Context applicationContext;

    /** Makes the process's default FirebaseApp (once) and wraps it. */
    public AppInstance(Context context) {
        this.app = FirebaseApp.initializeApp(context);
        this.applicationContext = app.applicationContext;
    }

    /**
     * The lock makes the check-then-create step run once, even when several threads call at the
     * same time. The wrapper is built from the context of the default app, which must already
     * exist, or FirebaseApp.getInstance() throws.
     */
    public static synchronized AppInstance getInstance() {
        if (instance == null) {
            instance = new AppInstance(FirebaseApp.getInstance().applicationContext);
        }
        return instance;
    }

    public final void checkState() {
        app.checkNotDeleted();
    }
}

// Stand-in for FirebaseApp: the app's context and its Firebase options; nothing is registered with Google.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public final Context applicationContext;
    public final FirebaseOptions options;
    private volatile boolean deleted;

    public FirebaseApp(Context context, FirebaseOptions options) {
        Context app = context.getApplicationContext();
        this.applicationContext = app != null ? app : context;
        this.options = options;
    }

    public void checkNotDeleted() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }

    public void delete() {
        deleted = true;
    }
}

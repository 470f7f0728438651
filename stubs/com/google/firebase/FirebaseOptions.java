// Stand-in for FirebaseOptions (the ids from the app's Firebase configuration).
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

public final class FirebaseOptions {
    public final String applicationId;
    public final String gcmSenderId;
    public final String storageBucket;

    public FirebaseOptions(String applicationId, String gcmSenderId, String storageBucket) {
        this.applicationId = applicationId;
        this.gcmSenderId = gcmSenderId;
        this.storageBucket = storageBucket;
    }

    /** The options from the app's string resources; a value the app does not define is null. */
    public static FirebaseOptions fromResource(Context context) {
        // Always gives options, unlike Firebase, which returns null when google_app_id is missing
        // or empty.
        return new FirebaseOptions(string(context, "google_app_id"), string(context, "gcm_defaultSenderId"), string(context, "google_storage_bucket"));
    }

    private static String string(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : res.getString(id);
    }
}

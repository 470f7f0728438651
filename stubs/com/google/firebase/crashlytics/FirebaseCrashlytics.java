// Stand-in for Firebase Crashlytics: the user id, custom keys, log lines and recorded errors go to the log (tag FirebaseCrashlytics); nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    public static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        Log.i(TAG, "userId=" + id);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable error) {
        Log.e(TAG, "non-fatal", error);
    }
}

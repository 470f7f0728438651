// Stand-in for Firebase Analytics: writes events, the user id and user properties to the log (tag FA); the app instance id is kept in the app's prefs.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseAnalytics {
    public static final String TAG = "FA";
    private static FirebaseAnalytics instance;
    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new FirebaseAnalytics(app != null ? app : context);
        }
        return instance;
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId: " + id);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent: " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty: " + name + "=" + value);
    }

    /** The id of this install, made on first use. */
    public Task<String> getAppInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.analytics", Context.MODE_PRIVATE);
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("app_instance_id", id).apply();
        }
        // Already finished here, unlike Firebase, whose task may finish later on another thread.
        return new Task<>(id, null);
    }
}

/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), a crash-report
 * service. The library is not served to this build, and there is no report server to send to, so
 * this plain stand-in writes what the app hands it to android.util.Log instead.
 * Only the members the app calls are here.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Logs a caught exception with the user it happened to. */
    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception (user " + userId + ")", throwable);
    }

    /** Logs a message that would go with the next report. */
    public void log(String message) {
        Log.i(TAG, message);
    }

    /** Keeps the user id that later reports name. */
    public void setUserId(String identifier) {
        this.userId = identifier;
        Log.i(TAG, "user id: " + identifier);
    }
}

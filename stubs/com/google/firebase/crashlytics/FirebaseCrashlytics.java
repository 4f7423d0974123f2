// Stand-in for Firebase Crashlytics' com.google.firebase.crashlytics.FirebaseCrashlytics: reports nothing.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * These do nothing here, unlike Crashlytics, which records them for crash reports.
     */
    public void setUserId(String id) {
    }

    public void log(String message) {
    }

    public void recordException(Throwable throwable) {
    }
}

// Stand-in for the crash reporting SDK (not the real library): logs whether collection is on; it
// sends nothing.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; the SDK also persists the setting.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.d("FirebaseCrashlytics", "Crash collection enabled: " + enabled);
    }
}

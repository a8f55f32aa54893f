// Stand-in for the analytics SDK (not the real library): logs each valid event to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Names are 1 to 40 letters, digits and underscores, starting with a letter; others are dropped. */
    public void logEvent(String name, Bundle params) {
        // Reserved names and prefixes are not rejected here, as they are by the SDK.
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
            Log.w(TAG, "Event not logged, invalid name: " + name);
            return;
        }
        Log.d(TAG, "Logging event: " + name + " " + params);
    }
}

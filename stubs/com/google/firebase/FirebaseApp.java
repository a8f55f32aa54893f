// Stand-in for the analytics and crash SDK's start call (not the real library): keeps the
// application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context context;

    /**
     * Returns nothing, unlike the SDK's initializeApp.
     */
    public static void initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
    }
}

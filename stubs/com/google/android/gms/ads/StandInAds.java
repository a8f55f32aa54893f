// Part of the mobile ads stand-in (not the real library): what its loads and shows share.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class StandInAds {
    public static final String TAG = "Ads";

    private StandInAds() {
    }

    /** Runs the task on the main thread after the caller returns, as a network answer would. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Shows a full-screen ad: shown at once, then closed by the user. */
    public static void show(String kind, String adUnitId, FullScreenContentCallback callback) {
        Log.d(TAG, kind + " " + adUnitId + " shown");
        callback.onAdShowedFullScreenContent();
        post(callback::onAdDismissedFullScreenContent);
    }
}

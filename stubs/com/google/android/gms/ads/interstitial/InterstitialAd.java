// Stand-in for the mobile ads SDK (not the real library): every load succeeds on the main thread;
// a show calls the ad's callback as shown, then as closed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Context and request are ignored.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        StandInAds.post(() -> {
            Log.d(StandInAds.TAG, "interstitial " + adUnitId + " loaded");
            loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Without an earlier setFullScreenContentCallback this throws NullPointerException, while the
     * SDK shows the ad without one.
     */
    public void show(Activity activity) {
        StandInAds.show("interstitial", adUnitId, callback);
    }
}

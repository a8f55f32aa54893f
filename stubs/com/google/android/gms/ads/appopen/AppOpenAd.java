// Stand-in for the mobile ads SDK (not the real library): every load succeeds on the main thread;
// a show calls the ad's callback as shown, then as closed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandInAds;

public class AppOpenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Context, request and orientation are ignored.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        StandInAds.post(() -> {
            Log.d(StandInAds.TAG, "app open " + adUnitId + " loaded");
            loadCallback.onAdLoaded(new AppOpenAd(adUnitId));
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
        StandInAds.show("app open", adUnitId, callback);
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}

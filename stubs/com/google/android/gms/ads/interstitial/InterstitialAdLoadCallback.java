// Stand-in for the mobile ads SDK (not the real library): the outcome of an interstitial load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    /**
     * The stub's load never calls this.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

// Stand-in for the mobile ads SDK (not the real library): events of an ad loader.
package com.google.android.gms.ads;

/**
 * Only the load-failure callback exists here, while the SDK's listener also has load, open, close
 * and click callbacks.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}

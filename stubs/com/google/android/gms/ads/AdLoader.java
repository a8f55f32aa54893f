// Stand-in for the mobile ads SDK (not the real library): every load hands a native ad without
// assets to the listener, on the main thread after the call returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        listener = builder.listener;
    }

    public void loadAd(AdRequest request) {
        // Ignores the request and always succeeds with an empty ad, whereas the SDK fetches an ad
        // and can fail.
        StandInAds.post(() -> {
            Log.d(StandInAds.TAG, "native " + adUnitId + " loaded");
            listener.onNativeAdLoaded(new NativeAd());
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /**
         * The listener is dropped, so no failure callback ever runs, unlike in the SDK.
         */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}

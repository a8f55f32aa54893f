// Stand-in for the mobile ads SDK (not the real library): a banner view that keeps its request
// and logs the load; it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * No listener is called, unlike the SDK, which fetches the ad asynchronously.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        Log.d(StandInAds.TAG, "banner " + adUnitId + " loaded, " + adSize.getWidth() + " dp wide");
    }

    public void destroy() {
    }
}

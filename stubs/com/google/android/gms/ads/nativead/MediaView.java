// Stand-in for the mobile ads SDK (not the real library): the view of a native ad's media.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the SDK scales its image by it.
     */
    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }
}

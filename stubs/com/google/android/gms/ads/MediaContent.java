// Stand-in for the mobile ads SDK (not the real library): a native ad's media, without video.
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}

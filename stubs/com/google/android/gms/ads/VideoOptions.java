// Stand-in for the mobile ads SDK (not the real library): video options that set nothing.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}

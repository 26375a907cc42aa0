// Stand-in for the Appnext full-screen video, which is not rebuilt here: loadAd makes one video
// ready, showAd "shows" it by logging one line and uses it up.
package com.appnext.ads.fullscreen;

import android.content.Context;
import android.util.Log;

public class FullScreenVideo {
    private boolean loaded;

    public FullScreenVideo(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (loaded) {
            Log.i("Ads", "Appnext video shown");
            loaded = false;
        }
    }
}

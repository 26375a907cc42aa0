// Stand-in for the Appnext interstitial, which is not rebuilt here: loadAd makes one ad ready,
// showAd "shows" it by logging one line and uses it up.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class Interstitial {
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (loaded) {
            Log.i("Ads", "Appnext interstitial shown");
            loaded = false;
        }
    }
}

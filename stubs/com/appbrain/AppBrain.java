// Stand-in for the AppBrain ad service, which is not rebuilt here: init marks the service ready,
// and an interstitial then "shows" by logging one line.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class AppBrain {
    private static boolean initialized;

    private AppBrain() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static Ads getAds() {
        return new Ads();
    }

    public static final class Ads {
        public boolean showInterstitial(Activity activity) {
            if (!initialized) {
                return false;
            }
            Log.i("Ads", "AppBrain interstitial shown");
            return true;
        }
    }
}

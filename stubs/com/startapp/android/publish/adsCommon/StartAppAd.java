// Stand-in for the StartApp ad, which is not rebuilt here: loadAd makes one ad ready, showAd
// "shows" it by logging one line and uses it up; the splash shows nothing.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {
    public enum AdMode {
        VIDEO
    }

    private String loaded;

    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public void loadAd() {
        loaded = "ad";
    }

    public void loadAd(AdMode mode) {
        loaded = "video";
    }

    public boolean isReady() {
        return loaded != null;
    }

    public boolean showAd() {
        if (loaded == null) {
            return false;
        }
        Log.i("Ads", "StartApp " + loaded + " shown");
        loaded = null;
        return true;
    }
}

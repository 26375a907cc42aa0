// Stand-in for the StartApp splash settings, which are not rebuilt here: the stand-in splash
// shows nothing, so the theme is taken and not kept.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme {
        GLOOMY
    }

    public static SplashConfig getDefaultSplashConfig() {
        return new SplashConfig();
    }

    public void setTheme(Theme theme) {
    }
}

// Stand-in for the StartApp splash settings, which are not rebuilt here: they are only held.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme {
        GLOOMY
    }

    private Theme theme;

    public static SplashConfig getDefaultSplashConfig() {
        return new SplashConfig();
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}

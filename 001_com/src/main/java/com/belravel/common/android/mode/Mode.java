package com.belravel.common.android.mode;

/** One mode the app can run in (e.g. team or venue): its app, back-end URLs and title-bar logo. */
public class Mode {

    public final String appId;
    public final String appName;
    public final String baseUrl;
    public final String cardsUrl;
    public final String titlebarLogoUrl;
    public final boolean defaultMode;
    public final boolean switchable;

    public Mode(String appId, String appName, String baseUrl, String cardsUrl, String titlebarLogoUrl,
                boolean defaultMode, boolean switchable) {
        this.appId = appId;
        this.appName = appName;
        this.baseUrl = baseUrl;
        this.cardsUrl = cardsUrl;
        this.titlebarLogoUrl = titlebarLogoUrl;
        this.defaultMode = defaultMode;
        this.switchable = switchable;
    }
}

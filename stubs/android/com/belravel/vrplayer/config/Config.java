/*
 * Stand-in for the VR (Cardboard) player module's configuration (com.belravel.vrplayer.config.Config),
 * which is not in this tree. It keeps the player's title, colours and disclaimer, and gives the resolver
 * that opens the URLs of a feature key (yinz://<key>?...) in the player, by the intent ACTION_PLAY.
 * The player screen itself is not here.
 */
package com.belravel.vrplayer.config;

import android.content.Intent;
import android.net.Uri;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public final class Config {

    public static final String ACTION_PLAY = "com.belravel.vrplayer.PLAY";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_PRIMARY_COLOR = "primary_color";
    public static final String EXTRA_SECONDARY_COLOR = "secondary_color";
    public static final String EXTRA_DISCLAIMER = "disclaimer";

    private static String activityTitle;
    private static int primaryColor;
    private static int secondaryColor;
    private static int disclaimerString;

    private Config() {
    }

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    public static void setPrimaryColor(int colorRes) {
        primaryColor = colorRes;
    }

    public static void setSecondaryColor(int colorRes) {
        secondaryColor = colorRes;
    }

    public static void setDisclaimerString(int stringRes) {
        disclaimerString = stringRes;
    }

    public static YCUrlResolver.FeatureResolver getURLResolver(String key) {
        return (url, context) -> {
            Uri uri = Uri.parse(url.toStringUrl());
            if (key == null || !key.equalsIgnoreCase(uri.getHost())) return false;
            Intent play = new Intent(ACTION_PLAY, uri)
                    .putExtra(EXTRA_TITLE, activityTitle)
                    .putExtra(EXTRA_PRIMARY_COLOR, context.getColor(primaryColor))
                    .putExtra(EXTRA_SECONDARY_COLOR, context.getColor(secondaryColor))
                    .putExtra(EXTRA_DISCLAIMER, context.getString(disclaimerString))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(play);
            return true;
        };
    }
}

/*
 * Applies app resources to the VR player's static Config and registers the player's URL resolver
 * for the given key with the shared YCUrlResolver.
 */
package com.belravel.nba.mobile.application;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.raiders.R;
import com.belravel.vrplayer.config.Config;

public class YinzVRInitializer
{
  public static void initialize(String analyticMajorString, String urlResolverKey)
  {
    Config.setActivityTitle(analyticMajorString);

    // These calls take colour and string resource ids, not resolved values.
    Config.setPrimaryColor(R.color.primary_text);
    Config.setSecondaryColor(R.color.secondary_text);

    // Text for first time splash screen
    Config.setDisclaimerString(R.string.cardboard_disclaimer);

    YCUrlResolver.get().addFeatureResolver(Config.getURLResolver(urlResolverKey));
  }
}

/*
 * Implements LoyaltyManager's external loyalty consumer. RaidersApplication builds one during
 * unitTestGatedInit, passing itself as the application, and registers it so that it receives
 * reported loyalty actions.
 */
package com.belravel.nba.mobile.application;

import android.app.Application;

import com.belravel.nba.mobile.rewards.LoyaltyManager;

import java.util.HashMap;

public class RaidersEmbienceLoyaltyConsumer implements LoyaltyManager.ExternalLoyaltyConsumer {

    private static final String EmbienceEventName = "eMKitEventLoyaltyPoints";
    private static final  String EmbienceVideoTag = "App_PA_Video_Watched";
    private static final  String EmbienceGalleryTag = "App_PA_Gallery_Browse";
    private static final  String EmbienceArticleTag = "App_PA_Article_Read";
    /**
     * Application given to the constructor, kept for the life of this consumer.
     */
    Application app;

    public RaidersEmbienceLoyaltyConsumer(Application _app)
    {
        app = _app;

    }


    private void sendtoEmbience(HashMap<String, String> params){

    }

    @Override
    public void reportLoyaltyAction(LoyaltyManager.UserAction action) {

    }
}

package com.belravel.nba.mobile.rewards;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the loyalty-worthy things a user does to the loyalty programmes the app registers. */
public final class LoyaltyManager {

    public enum UserAction {
        VIDEO_WATCHED, GALLERY_BROWSED, ARTICLE_READ
    }

    public interface ExternalLoyaltyConsumer {
        void reportLoyaltyAction(UserAction action);
    }

    private static final List<ExternalLoyaltyConsumer> CONSUMERS = new CopyOnWriteArrayList<>();

    private LoyaltyManager() {
    }

    public static void registerExternalConsumer(ExternalLoyaltyConsumer consumer) {
        CONSUMERS.add(consumer);
    }
}

package com.belravel.common.android.onboarding;

import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;

/** The onboarding configuration of apps that keep the original onboarding flow. */
public final class LegacyOnboardingConfig implements OnboardingConfig {

    private static final LegacyOnboardingConfig INSTANCE = new LegacyOnboardingConfig();

    private LegacyOnboardingConfig() {
    }

    public static OnboardingConfig getInstance() {
        return INSTANCE;
    }
}

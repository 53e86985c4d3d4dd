package com.belravel.common.android.onboarding.interfaces;

/** The onboarding flow's configuration, as an application provides it. */
public interface OnboardingConfig {
}

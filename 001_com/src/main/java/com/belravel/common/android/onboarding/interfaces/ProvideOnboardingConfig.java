package com.belravel.common.android.onboarding.interfaces;

/** Implemented by an application that supplies the onboarding configuration. */
public interface ProvideOnboardingConfig {

    OnboardingConfig provideInstance();
}

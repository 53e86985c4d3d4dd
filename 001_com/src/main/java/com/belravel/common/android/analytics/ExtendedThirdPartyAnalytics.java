package com.belravel.common.android.analytics;

import java.util.Map;

/** A third-party page-view analytics implementation that the app's screens report to. */
public interface ExtendedThirdPartyAnalytics {

    String getIdentifier();

    Map<String, String> assembleExtras(Object data);

    void startPageView(String viewId, Map<String, String> extras);

    void endPageView(String viewId, Map<String, String> extras);
}

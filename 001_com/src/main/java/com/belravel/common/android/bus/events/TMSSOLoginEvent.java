/*
 * An immutable value object: subscribers read the sign-in token, the feature URL to open and the
 * embedded-mode and host-token flags straight from its final fields.
 */
package com.belravel.common.android.bus.events;

import com.belravel.common.android.util.YCUrl;

/** Posted on the RxBus when the ticket account signs in. */
public class TMSSOLoginEvent {

    public final String token;
    public final YCUrl featureUrl;
    public final boolean embeddedMode;
    public final boolean isHostToken;

    public TMSSOLoginEvent(String token, YCUrl featureUrl, boolean embeddedMode, boolean isHostToken) {
        this.token = token;
        this.featureUrl = featureUrl;
        this.embeddedMode = embeddedMode;
        this.isHostToken = isHostToken;
    }
}

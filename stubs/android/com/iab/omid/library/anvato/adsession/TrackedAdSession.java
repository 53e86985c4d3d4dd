/*
 * Stand-in for the open-measurement library's tracked ad session (com.iab.omid.library.anvato.adsession), which
 * ships only inside a partner player binary that no registry serves: an id, the publisher its state goes to,
 * and a place in the registry from start() to finish().
 */
package com.iab.omid.library.anvato.adsession;

import com.iab.omid.library.anvato.publisher.AdSessionStatePublisher;
import com.iab.omid.library.anvato.registry.AdSessionRegistry;

import java.util.UUID;

public class TrackedAdSession {

    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher publisher;

    public TrackedAdSession(AdSessionStatePublisher publisher) {
        this.publisher = publisher;
    }

    public void start() {
        AdSessionRegistry.getInstance().add(this);
    }

    public void finish() {
        AdSessionRegistry.getInstance().remove(this);
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}

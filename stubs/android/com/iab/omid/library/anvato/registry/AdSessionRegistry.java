/*
 * Stand-in for the open-measurement library's ad-session registry (com.iab.omid.library.anvato.registry), which
 * ships only inside a partner player binary that no registry serves: it holds the ad sessions that are running.
 */
package com.iab.omid.library.anvato.registry;

import com.iab.omid.library.anvato.adsession.TrackedAdSession;

import java.util.ArrayList;
import java.util.Collection;

public class AdSessionRegistry {

    private static final AdSessionRegistry INSTANCE = new AdSessionRegistry();

    private final ArrayList<TrackedAdSession> sessions = new ArrayList<>();

    public static AdSessionRegistry getInstance() {
        return INSTANCE;
    }

    /** The running sessions in the order they started; a copy, so sessions may come and go meanwhile. */
    public synchronized Collection<TrackedAdSession> getAdSessions() {
        return new ArrayList<>(sessions);
    }

    public synchronized void add(TrackedAdSession session) {
        if (!sessions.contains(session)) sessions.add(session);
    }

    public synchronized void remove(TrackedAdSession session) {
        sessions.remove(session);
    }
}

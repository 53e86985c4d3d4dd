/*
 * Stand-in for the ticket-account (Presence) SDK's login notifier: the registered listeners get every login
 * and logout callback of the SDK. Written from the callers.
 */
package com.ticketmaster.presencesdk.login;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class TmxLoginNotifier {

    private static final TmxLoginNotifier INSTANCE = new TmxLoginNotifier();

    private final List<PresenceInternalLoginListener> listeners = new ArrayList<>();

    public static TmxLoginNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void registerLoginListener(PresenceInternalLoginListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unregisterAllLoginListeners() {
        listeners.clear();
    }

    /** Hands one callback to every listener registered now (a listener may change the list meanwhile). */
    public void dispatch(Consumer<PresenceInternalLoginListener> callback) {
        List<PresenceInternalLoginListener> now;
        synchronized (this) {
            now = new ArrayList<>(listeners);
        }
        for (PresenceInternalLoginListener l : now) callback.accept(l);
    }
}

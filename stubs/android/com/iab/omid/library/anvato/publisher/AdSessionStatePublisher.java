/*
 * Stand-in for the open-measurement library's state publisher (com.iab.omid.library.anvato.publisher), which
 * ships only inside a partner player binary that no registry serves: where a session's ad state goes (the
 * measurement script of the ad's view), given by whoever creates the session.
 */
package com.iab.omid.library.anvato.publisher;

public interface AdSessionStatePublisher {

    /** The full state as JSON, at the given time. */
    void publishState(String json, double time);

    /** A state that differs from the last one published, as JSON, at the given time. */
    void publishStateChange(String json, double time);
}

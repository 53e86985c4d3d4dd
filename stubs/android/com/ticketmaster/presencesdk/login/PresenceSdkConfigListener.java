/*
 * Stand-in for the ticket-account (Presence) SDK's configuration callback. Written from the callers.
 */
package com.ticketmaster.presencesdk.login;

public interface PresenceSdkConfigListener {

    void onPresenceSdkConfigSuccessful();

    void onPresenceSdkConfigFailed(String error);
}

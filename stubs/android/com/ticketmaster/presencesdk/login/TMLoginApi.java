/*
 * Stand-in for the ticket-account (Presence) SDK's login API types: the two account back ends a user signs
 * in to (the team's ticketing account and the ticket seller's own account) and how the sign-in was made.
 */
package com.ticketmaster.presencesdk.login;

public class TMLoginApi {

    public enum BackendName { ARCHTICS, HOST }

    /** MANUAL: typed into the login form. */
    public enum LoginMethod { MANUAL }
}

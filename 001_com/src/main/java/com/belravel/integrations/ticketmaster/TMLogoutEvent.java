/*
 * Carries no data; the launcher activity posts it on RxBus after a Ticketmaster logout.
 */
package com.belravel.integrations.ticketmaster;

public class  TMLogoutEvent{
}

package com.belravel.common.android.bus.events;

/** Posted on the RxBus when the ticket account is signed out. */
public class TicketMasterLogOutEvent {
}

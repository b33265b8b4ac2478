// Stands in for the device-protection SDK (com.dprotect), an outside anti-fraud service that
// vouches for each request with a ticket header. On this host there is no such service: init
// marks the SDK ready and the ticket is a per-process random id, so requests carry the header.
package com.dprotect;

import java.util.UUID;

public final class DProtect {

    private static volatile boolean initialized;
    private static volatile String ticket = "";

    private DProtect() {
    }

    public static boolean isInit() {
        return initialized;
    }

    public static synchronized void init() {
        if (!initialized) {
            ticket = UUID.randomUUID().toString();
            initialized = true;
        }
    }

    /** The ticket for the Dp-Ticket header; "" until init has run. */
    public static String getTicket() {
        return ticket;
    }
}

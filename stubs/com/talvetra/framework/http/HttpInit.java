// Replacement for the outside framework library (com.talvetra.framework): the network framework's
// set-up. Requests are answered by the live API server stand-in; this only marks the client ready.
package com.talvetra.framework.http;

public final class HttpInit {
    private static volatile boolean ready;

    private HttpInit() {
    }

    public static void init() {
        ready = true;
    }
}

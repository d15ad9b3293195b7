// Replacement for the outside utility library (com.talvetra.mmutil): the console log switch.
package com.talvetra.mmutil.log;

public final class Log4Android {
    private static final Log4Android INSTANCE = new Log4Android();
    private volatile boolean enabled;

    private Log4Android() {
    }

    public static Log4Android getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }
}

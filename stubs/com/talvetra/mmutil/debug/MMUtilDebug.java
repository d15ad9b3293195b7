// Replacement for the outside utility library (com.talvetra.mmutil), which no registry here
// serves: the utilities' debug switch.
package com.talvetra.mmutil.debug;

public final class MMUtilDebug {
    private static volatile boolean enabled;

    private MMUtilDebug() {
    }

    public static void enable() {
        enabled = true;
    }
}

// Stand-in for the media SDK's AB test config (com.talvetra.molive.mediasdk): a flag is on when
// the AB test turned it on, else off.
package com.talvetra.molive.mediasdk.ab.config;

import java.util.HashSet;
import java.util.Set;

public final class AbConfig {
    private static final Set<Integer> enabled = new HashSet<>();

    private AbConfig() {
    }

    public static synchronized boolean isEnabled(int flag) {
        return enabled.contains(flag);
    }

    public static synchronized void setEnabled(int flag, boolean on) {
        if (on) {
            enabled.add(flag);
        } else {
            enabled.remove(flag);
        }
    }
}

package com.talvetra.molive.livesdk;

import com.talvetra.molive.common.settings.LiveSettingsConfig;

/**
 * The live module's functions that the server's config can turn off (e.g. "Func_Lianmai": linking).
 */
public final class FunctionSwitch {
    private FunctionSwitch() {
    }

    /**
     * Enabled unless the settings config lists the function as disabled.
     */
    public static boolean isEnabled(String function) {
        return !LiveSettingsConfig.isFunctionDisabled(function);
    }
}

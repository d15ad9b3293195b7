/*
 * Builds the viewer's connect modes, all sharing the one callback it is given. Each call returns a
 * new mutable list, so a caller that changes its list affects no other caller.
 */
package com.talvetra.molive.provider;

import com.talvetra.molive.connect.common.audience.AudienceConnectCallback;
import com.talvetra.molive.connect.common.audience.AudienceMode;
import com.talvetra.molive.connect.flashchat.FlashChatAudienceMode;
import com.talvetra.molive.connect.guildhall2.GuildHallAudienceMode;
import com.talvetra.molive.connect.guildhall2.GuildHallStarJoinMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's new-link connect modes, each with the mode manager's callback.
 */
public final class ModeListProvider {
    private ModeListProvider() {
    }

    public static List<AudienceMode> getModes(AudienceConnectCallback callback) {
        List<AudienceMode> modes = new ArrayList<>();
        // The list order comes from the order of these adds: flash chat, then guild hall, then
        // guild hall star join.
        modes.add(new FlashChatAudienceMode(callback));
        modes.add(new GuildHallAudienceMode(callback));
        modes.add(new GuildHallStarJoinMode(callback));
        return modes;
    }
}

/*
 * Builds a fresh list of the anchor's connect modes on each call, in a fixed order: flash chat
 * first, then guild hall manager room. Both modes are handed the same callbacks object.
 */
package com.talvetra.molive.factory;

import com.talvetra.molive.connect.common.mode.ConnectAnchorMode;
import com.talvetra.molive.connect.common.mode.ModeCallbacks;
import com.talvetra.molive.connect.flashchat.FlashChatAnchorMode;
import com.talvetra.molive.connect.guildhall2.GuildHallManagerRoomMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's new-link connect modes, each with the mode controller's callbacks.
 */
public final class AnchorModeFactory {
    private AnchorModeFactory() {
    }

    public static List<ConnectAnchorMode> createAnchorModes(ModeCallbacks callbacks) {
        List<ConnectAnchorMode> modes = new ArrayList<>();
        modes.add(new FlashChatAnchorMode(callbacks));
        modes.add(new GuildHallManagerRoomMode(callbacks));
        return modes;
    }
}

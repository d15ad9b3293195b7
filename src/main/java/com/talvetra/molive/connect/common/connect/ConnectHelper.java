package com.talvetra.molive.connect.common.connect;

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;

/**
 * The link's shared actions.
 */
public final class ConnectHelper {
    private ConnectHelper() {
    }

    /**
     * Opens the gift panel for a linked user (of this link type): their id, avatar and name, and
     * whether the panel shows their card, follows them and hides free gifts.
     */
    public static void showLinkSyncView(String momoId, String avatar, String nickname, int linkType,
                                        boolean showCard, boolean followed, boolean notShowFree) {
        CmpDispatcher.getInstance().sendEvent(new GiftMenuActionEvent("show_gift_menu",
                new GiftMenuPanel(true, momoId, avatar, nickname, showCard, followed, notShowFree, false)));
    }
}

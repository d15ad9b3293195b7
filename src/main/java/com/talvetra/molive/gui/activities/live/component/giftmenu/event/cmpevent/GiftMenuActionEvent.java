/*
 * Carries one request to the room's gift menu: an action name and the panel it applies to, both
 * set once at construction and only read afterwards.
 */
package com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;

/**
 * Asks the room's gift menu to act ("show_gift_menu": open with this panel).
 */
public class GiftMenuActionEvent implements BaseCmpEvent {
    private final String action;
    private final GiftMenuPanel panel;

    /**
     * Neither argument is checked, so either may be null.
     */
    public GiftMenuActionEvent(String action, GiftMenuPanel panel) {
        this.action = action;
        this.panel = panel;
    }

    public String getAction() {
        return action;
    }

    public GiftMenuPanel getPanel() {
        return panel;
    }
}

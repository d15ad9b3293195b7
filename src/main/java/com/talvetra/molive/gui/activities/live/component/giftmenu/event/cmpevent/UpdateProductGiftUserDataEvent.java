/*
 * Carries the gift panel whose recipient changed; it is set once at construction and read by
 * listeners through its getter.
 */
package com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;

/**
 * The gift panel's recipient changed.
 */
public class UpdateProductGiftUserDataEvent implements BaseCmpEvent {
    private final GiftMenuPanel panel;

    /**
     * The panel is stored as given, with no null check.
     */
    public UpdateProductGiftUserDataEvent(GiftMenuPanel panel) {
        this.panel = panel;
    }

    public GiftMenuPanel getPanel() {
        return panel;
    }
}

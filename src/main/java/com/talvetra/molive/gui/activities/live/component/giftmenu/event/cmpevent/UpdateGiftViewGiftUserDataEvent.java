package com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent;

import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;

/**
 * The gift menu gives to this user from now on.
 */
public class UpdateGiftViewGiftUserDataEvent extends BaseCmpDataEvent<GiftMenuPanel> {
    /**
     * The panel naming the new recipient is passed on unchanged to the base event as its data.
     */
    public UpdateGiftViewGiftUserDataEvent(GiftMenuPanel giftUser) {
        super(giftUser);
    }
}

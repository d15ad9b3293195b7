package com.talvetra.molive.gui.common.view.gift.menu;

/**
 * The gift menu's product panel: who it gives to, and the products it lists for them.
 */
public interface ProductMenuView {
    /** Hears the user the panel gives to change. */
    interface SelectGiftUserListener {
        void onSelectGiftUser(GiftMenuPanel giftUser);
    }

    void setGiftUser(GiftMenuPanel giftUser);

    void refreshGiftUserView(GiftMenuPanel giftUser);

    void updateProductListForUser(GiftMenuPanel giftUser);

    SelectGiftUserListener getSaveSelectGiftUserListener();
}

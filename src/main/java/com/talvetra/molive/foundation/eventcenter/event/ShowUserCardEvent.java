package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder;

/**
 * Asks the live room to show a user's profile card.
 */
public class ShowUserCardEvent extends BaseEvent {
    /**
     * Kept as given, not copied; changes to the builder before delivery show in the card.
     */
    private final UserCardBuilder userCard;

    public ShowUserCardEvent(UserCardBuilder userCard) {
        this.userCard = userCard;
    }

    public UserCardBuilder getUserCard() {
        return userCard;
    }
}

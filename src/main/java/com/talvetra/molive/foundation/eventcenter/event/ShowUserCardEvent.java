package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder;

/**
 * Asks the room to show a user's profile card.
 */
public class ShowUserCardEvent extends BaseEvent {
    private final UserCardBuilder builder;

    public ShowUserCardEvent(UserCardBuilder builder) {
        this.builder = builder;
    }

    public UserCardBuilder getBuilder() {
        return builder;
    }
}

/*
 * Holds the list given at construction and returns that same list, so whoever builds it and
 * whoever reads it share one list object.
 */
package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;

import java.util.List;

/**
 * The recipients the gift panel lists.
 */
public class GiftUserList {
    private final List<GiftMenuPanel> users;

    public GiftUserList(List<GiftMenuPanel> users) {
        this.users = users;
    }

    public List<GiftMenuPanel> getUsers() {
        return users;
    }
}

package com.talvetra.molive.gui.common.view.gift.menu;

/**
 * Who the gift menu gives to: a star of the room (or another user), with its name and avatar and
 * how the menu treats them.
 */
public class GiftMenuPanel {
    private final boolean star;
    private final String momoId;
    private final String name;
    private final String avatar;
    private final boolean linkUser;
    private final boolean hostUser;
    private final boolean anonymous;
    private final String roomId;
    private final boolean fromCard;

    public GiftMenuPanel(boolean star, String momoId, String name, String avatar, boolean linkUser, boolean hostUser,
                         boolean anonymous, String roomId, boolean fromCard) {
        this.star = star;
        this.momoId = momoId;
        this.name = name;
        this.avatar = avatar;
        this.linkUser = linkUser;
        this.hostUser = hostUser;
        this.anonymous = anonymous;
        this.roomId = roomId;
        this.fromCard = fromCard;
    }

    public String getMomoId() {
        return momoId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}

package com.talvetra.molive.gui.common.view.gift.menu;

/**
 * Who the gift panel sends to, as it shows them: the recipient's id, avatar and name, and how the
 * panel treats them (a single recipient, their card and follow state, whether free gifts are
 * hidden, whether the panel sends to all).
 */
public class GiftMenuPanel {
    private final boolean single;
    private final String momoId;
    private final String avatar;
    private final String nickname;
    private final boolean showCard;
    private final boolean followed;
    private final boolean notShowFree;
    private final boolean sendAll;

    public GiftMenuPanel(boolean single, String momoId, String avatar, String nickname, boolean showCard,
                         boolean followed, boolean notShowFree, boolean sendAll) {
        this.single = single;
        this.momoId = momoId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.showCard = showCard;
        this.followed = followed;
        this.notShowFree = notShowFree;
        this.sendAll = sendAll;
    }

    public String getMomoId() {
        return momoId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isNotShowFree() {
        return notShowFree;
    }
}

package com.talvetra.molive.gui.common.view.dialog.usercard;

/**
 * Describes the user card to open (ShowUserCardEvent): whose card, its type, and where the card and
 * a follow from it come from.
 */
public class UserCardBuilder {
    private String momoId;
    private String nick;
    private String src;
    private String followSrc;
    private boolean showFollow;
    private int cardType;

    public String getMomoId() {
        return momoId;
    }

    public void setMomoId(String momoId) {
        this.momoId = momoId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setFollowSrc(String followSrc) {
        this.followSrc = followSrc;
    }

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}

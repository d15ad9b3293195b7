package com.talvetra.molive.gui.common.view.dialog.usercard;

/**
 * Whose profile card to show, its type, and where the card and a follow from it come from.
 */
public class UserCardBuilder {
    private String momoid;
    private String nick;
    private String src;
    private String followSrc;
    private boolean showFollow;
    private int cardType;

    public UserCardBuilder setMomoid(String momoid) {
        this.momoid = momoid;
        return this;
    }

    public String getMomoid() {
        return momoid;
    }

    public UserCardBuilder setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public UserCardBuilder setSrc(String src) {
        this.src = src;
        return this;
    }

    public UserCardBuilder setFollowSrc(String followSrc) {
        this.followSrc = followSrc;
        return this;
    }

    public UserCardBuilder setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
        return this;
    }

    public UserCardBuilder setCardType(int cardType) {
        this.cardType = cardType;
        return this;
    }
}

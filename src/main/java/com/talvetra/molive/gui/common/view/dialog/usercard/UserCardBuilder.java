package com.talvetra.molive.gui.common.view.dialog.usercard;

/**
 * What a profile card shows: whose card, their name, whether it offers to follow, and where it was
 * opened from.
 */
public class UserCardBuilder {
    private String momoId;
    private String nickname;
    private boolean showFollow;
    private String source;
    private String followSource;
    private int cardType;

    public String getMomoId() {
        return momoId;
    }

    public void setMomoId(String momoId) {
        this.momoId = momoId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFollowSource(String followSource) {
        this.followSource = followSource;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}

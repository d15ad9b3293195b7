package com.talvetra.molive.gui.common.view.dialog.usercard;

/**
 * What a user's card shows: whose card, whether they are the anchor, and where it was opened from.
 */
public class UserCardBuilder {
    private String momoId;
    private String nickName;
    private boolean isAnchor;
    private String src;
    private String followSrc;

    public String getMomoId() {
        return momoId;
    }

    public void setMomoId(String momoId) {
        this.momoId = momoId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setFollowSrc(String followSrc) {
        this.followSrc = followSrc;
    }
}

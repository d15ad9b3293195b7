package com.talvetra.molive.gui.common.view.dialog.usercard;

/**
 * Whose profile card to show, its type, opened from the live room or not, read-only or not, and
 * where the card and a follow from it come from.
 */
public class UserCardBuilder {
    private String momoid;
    private String nick;
    private String src;
    private String followSrc;
    private boolean showFollow;
    /**
     * cardType defaults to 0 and every flag to false until set.
     */
    private int cardType;
    private boolean fromLive;
    private boolean readOnly;
    private String sourceTag;
    private boolean isAnchor;
    private boolean showGift;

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

    /**
     * Not chainable: this and the setters below, except setShowGift, return nothing, so call them
     * as statements.
     */
    public void setFromLive(boolean fromLive) {
        this.fromLive = fromLive;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /** Whether the card is the room's anchor's. */
    public boolean isAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    /** The card also offers to send the user a gift. */
    public UserCardBuilder setShowGift(boolean showGift) {
        // Chainable, like the setters above that return this.
        this.showGift = showGift;
        return this;
    }

    public boolean isShowGift() {
        return showGift;
    }
}

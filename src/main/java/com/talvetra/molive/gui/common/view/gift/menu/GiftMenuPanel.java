package com.talvetra.molive.gui.common.view.gift.menu;

/**
 * What the gift menu opens with: to whom gifts go, which tab, where it stands.
 */
public class GiftMenuPanel {
    /**
     * These are fixed at construction; room, seat, gravity, tab and source can change afterwards.
     */
    private final boolean toGuest;
    private final String momoId;
    private final String avatar;
    private final String nickName;
    private final boolean showProfile;
    private final boolean showGift;
    private final boolean showFollow;
    private final boolean showReport;
    /**
     * Null unless the roomId constructor was used.
     */
    private String roomId;
    /**
     * positionIndex, gravity and selectedTab are 0 until set.
     */
    private int positionIndex;
    private int gravity;
    private int selectedTab;

    public GiftMenuPanel(boolean toGuest, String momoId, String avatar, String nickName, boolean showProfile, boolean showGift,
                         boolean showFollow, boolean showReport) {
        this.toGuest = toGuest;
        this.momoId = momoId;
        this.avatar = avatar;
        this.nickName = nickName;
        this.showProfile = showProfile;
        this.showGift = showGift;
        this.showFollow = showFollow;
        this.showReport = showReport;
    }

    /** Gifts that go to another room (roomId) than the one the user is in. */
    public GiftMenuPanel(boolean toGuest, String momoId, String avatar, String nickName, boolean showProfile, boolean showGift,
                         boolean showFollow, String roomId, boolean showReport) {
        // The argument order differs from the other constructor: roomId comes before showReport
        // here.
        this(toGuest, momoId, avatar, nickName, showProfile, showGift, showFollow, showReport);
        this.roomId = roomId;
    }

    public String getMomoId() {
        return momoId;
    }

    /** The seat of the guest the gifts go to. */
    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    private String source;

    /** Where the menu was opened from. */
    public void setSource(String source) {
        this.source = source;
    }
}

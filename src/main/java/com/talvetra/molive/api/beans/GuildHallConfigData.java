package com.talvetra.molive.api.beans;

/**
 * What the hall's managers may do and where their buttons go: the invite, wait list, random seat
 * and PK gotos, and the switches of the mode and PK entries.
 */
public class GuildHallConfigData {
    private String inviteHostGoto;
    private String inviteSlaveGoto;
    private String inviteAudienceGoto;
    private String waitListGoto;
    private String pkEnterGoto;
    private String randomSeatGoto;
    /**
     * The two switches are boxed and may be null, so unbox them only after a null check.
     * isPerformOpen is an int and reads 0 until set.
     */
    private Integer windowSettingSwitch;
    private Integer showPKEnter;
    private int isPerformOpen;
    /**
     * A boolean, so false until set, which keeps the viewers' apply closed.
     */
    private boolean audienceApply;

    public String getInviteHostGoto() {
        return inviteHostGoto;
    }

    public String getInviteSlaveGoto() {
        return inviteSlaveGoto;
    }

    /** Where the hall's managers invite a viewer to link. */
    public String getInviteAudienceGoto() {
        return inviteAudienceGoto;
    }

    public String getWaitListGoto() {
        return waitListGoto;
    }

    public String getPkEnterGoto() {
        return pkEnterGoto;
    }

    public String getRandomSeatGoto() {
        return randomSeatGoto;
    }

    public Integer getWindowSettingSwitch() {
        return windowSettingSwitch;
    }

    public Integer getShowPKEnter() {
        return showPKEnter;
    }

    public int getIsPerformOpen() {
        return isPerformOpen;
    }

    /** Viewers may apply to link (the managers' wait list is open). */
    public boolean getAudienceApply() {
        return audienceApply;
    }
}

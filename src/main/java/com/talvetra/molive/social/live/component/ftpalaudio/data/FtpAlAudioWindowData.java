/*
 * Describes one window's linker. The position and both ids are fixed at construction, while
 * profile, mute, score, link type and extra data are filled in later through setters. getIndex and
 * getPositionIndex return the same value. linkState starts at 1 and has no setter, so it stays 1
 * for every instance.
 */
package com.talvetra.molive.social.live.component.ftpalaudio.data;

import com.talvetra.molive.api.beans.LinkerExtData;
import com.talvetra.molive.livesdk.layouter.data.WindowData;

/**
 * A linker in an audio / video link window: who, how (link type 1 video, 2 audio), muted or not.
 */
public class FtpAlAudioWindowData implements WindowData {
    /**
     * The window slot, fixed for the life of the object.
     */
    private final int positionIndex;
    private final String momoid;
    private final String agora_momoid;
    private String avatar;
    private String name;
    /**
     * Read through getMute_type and written through setMuteType, so the two accessors do not share
     * one name.
     */
    private int mute_type;
    private String cityName;
    private long score;
    /**
     * Stays 0 until setLinkType is called, and 0 is neither of the two documented values.
     */
    private int linkType;
    /**
     * Starts at 1, and nothing in this class changes it.
     */
    private int linkState = 1;
    private int slaveLive;
    private LinkerExtData extData;

    public FtpAlAudioWindowData(int positionIndex, String momoid, String agora_momoid) {
        this.positionIndex = positionIndex;
        this.momoid = momoid;
        this.agora_momoid = agora_momoid;
    }

    @Override
    public int getPositionIndex() {
        return positionIndex;
    }

    @Override
    public String getMomoid() {
        return momoid;
    }

    /**
     * Alias of getPositionIndex.
     */
    public int getIndex() {
        return positionIndex;
    }

    @Override
    public String getAgora_momoid() {
        return agora_momoid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMute_type() {
        return mute_type;
    }

    public void setMuteType(int muteType) {
        this.mute_type = muteType;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getLinkState() {
        return linkState;
    }

    public int getSlaveLive() {
        return slaveLive;
    }

    public void setSlaveLive(int slaveLive) {
        this.slaveLive = slaveLive;
    }

    public LinkerExtData getExtData() {
        return extData;
    }

    public void setExtData(LinkerExtData extData) {
        this.extData = extData;
    }

    @Override
    public String toString() {
        // Logs only the slot, the id and the link type, leaving out the name and other profile
        // fields.
        return "FtpAlAudioWindowData{index=" + positionIndex + ", momoid=" + momoid + ", linkType=" + linkType + "}";
    }
}

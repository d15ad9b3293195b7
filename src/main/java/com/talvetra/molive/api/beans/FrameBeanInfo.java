/*
 * Gathers the body of a frame report: the link's mode, role and readiness as ints, the seat and
 * stream lists, the player's ratio, a room thumb, and two nested objects for the battle and the
 * PK. Each field has a plain getter and setter that assign with no copying, so a list passed in is
 * the same list read back, and later changes to it show through.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * What a hall frame report holds: the seats' users, the remote streams, the player's ratio and the link's state.
 */
public class FrameBeanInfo {
    private int multiMode;
    /**
     * A raw List, so its element type is unchecked and readers must cast each element themselves.
     */
    private List conferenceData;
    private List<String> surfaceList;
    private float playerRatio;
    private int role;
    private int linkReady;
    /**
     * Either nested object may be null when that part is not set.
     */
    private FrameBeanBattleInfo battleInfo;
    private String roomThumb;
    private FrameBeanPKInfo pkInfo;

    public int getMultiMode() {
        return multiMode;
    }

    public void setMultiMode(int multiMode) {
        this.multiMode = multiMode;
    }

    public List getConferenceData() {
        return conferenceData;
    }

    public void setConferenceData(List conferenceData) {
        this.conferenceData = conferenceData;
    }

    public List<String> getSurfaceList() {
        return surfaceList;
    }

    public void setSurfaceList(List<String> surfaceList) {
        this.surfaceList = surfaceList;
    }

    public float getPlayerRatio() {
        return playerRatio;
    }

    public void setPlayerRatio(float playerRatio) {
        this.playerRatio = playerRatio;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getLinkReady() {
        return linkReady;
    }

    public void setLinkReady(int linkReady) {
        this.linkReady = linkReady;
    }

    public FrameBeanBattleInfo getBattleInfo() {
        return battleInfo;
    }

    public void setBattleInfo(FrameBeanBattleInfo battleInfo) {
        this.battleInfo = battleInfo;
    }

    public String getRoomThumb() {
        return roomThumb;
    }

    public void setRoomThumb(String roomThumb) {
        this.roomThumb = roomThumb;
    }

    public FrameBeanPKInfo getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(FrameBeanPKInfo pkInfo) {
        this.pkInfo = pkInfo;
    }
}

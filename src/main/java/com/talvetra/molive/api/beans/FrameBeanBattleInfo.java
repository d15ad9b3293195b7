/*
 * Holds one battle's state as plain settable fields, nested under a frame info's battleInfo.
 * Getters and setters pass values straight through with no checks, so stage and cross-room state
 * keep whatever ints the caller sets, and an unset field reads as 0 or null.
 */
package com.talvetra.molive.api.beans;

/**
 * The hall battle of a frame report: its stage, the rival room, the scores.
 */
public class FrameBeanBattleInfo {
    private int stage;
    private int crossRoomState;
    private String pkId;
    private String remoteRoomId;
    /**
     * Both scores are long, unlike the int scores of the PK info, so they hold values past the int
     * range.
     */
    private long selfScore;
    private long rivalScore;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getCrossRoomState() {
        return crossRoomState;
    }

    public void setCrossRoomState(int crossRoomState) {
        this.crossRoomState = crossRoomState;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getRemoteRoomId() {
        return remoteRoomId;
    }

    public void setRemoteRoomId(String remoteRoomId) {
        this.remoteRoomId = remoteRoomId;
    }

    public long getSelfScore() {
        return selfScore;
    }

    public void setSelfScore(long selfScore) {
        this.selfScore = selfScore;
    }

    public long getRivalScore() {
        return rivalScore;
    }

    public void setRivalScore(long rivalScore) {
        this.rivalScore = rivalScore;
    }
}

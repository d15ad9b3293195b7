/*
 * Holds one PK's state for a frame report as plain settable fields, kept under the frame info's
 * pkInfo.
 */
package com.talvetra.molive.api.beans;

/**
 * The hall PK of a frame report: its stage, kind (1 teams, 2 users) and scores.
 */
public class FrameBeanPKInfo {
    private int stage;
    /**
     * The kind values 1 and 2 are not checked; any int is kept as given.
     */
    private int type;
    /**
     * One int score per team colour; a setter stores any int, and an unset score reads as 0.
     */
    private int blueScore;
    private int redScore;
    private int yellowScore;
    private String pkId;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBlueScore() {
        return blueScore;
    }

    public void setBlueScore(int blueScore) {
        this.blueScore = blueScore;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getYellowScore() {
        return yellowScore;
    }

    public void setYellowScore(int yellowScore) {
        this.yellowScore = yellowScore;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }
}

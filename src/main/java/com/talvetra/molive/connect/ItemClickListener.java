package com.talvetra.molive.connect;

/**
 * A seat of a connect layout: who sits there (momo id, empty when free), its position and team.
 */
public class ItemClickListener {
    private String momoId;
    private int position;
    private int team;

    public String getMomoId() {
        return momoId;
    }

    public void setMomoId(String momoId) {
        this.momoId = momoId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTeam() {
        return team;
    }

    public void setTeam(int team) {
        this.team = team;
    }
}

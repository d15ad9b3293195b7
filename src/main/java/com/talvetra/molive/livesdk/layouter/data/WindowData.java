package com.talvetra.molive.livesdk.layouter.data;

/**
 * What a link window shows: the user in the seat and the seat's index.
 */
public class WindowData {
    protected int positionIndex;
    protected String momoid;

    public WindowData(int positionIndex, String momoid) {
        this.positionIndex = positionIndex;
        this.momoid = momoid;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public String getMomoid() {
        return momoid;
    }
}

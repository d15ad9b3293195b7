/*
 * Carries four encoding numbers as plain ints, each with a getter and a setter: frame width and
 * height, frame rate and video bit rate. VirtualEncodeConfigBean extends this class to reuse the
 * same fields.
 */
package com.talvetra.molive.api.beans;

/**
 * How the star's video is encoded for publishing.
 */
public class StarEncodeConfigBean {
    /**
     * Each field stays 0 until it is set, and nothing here checks its range.
     */
    private int width;
    private int height;
    private int frame_rate;
    private int vbit_rate;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrame_rate() {
        return frame_rate;
    }

    public void setFrame_rate(int frame_rate) {
        this.frame_rate = frame_rate;
    }

    public int getVbit_rate() {
        return vbit_rate;
    }

    public void setVbit_rate(int vbit_rate) {
        this.vbit_rate = vbit_rate;
    }
}

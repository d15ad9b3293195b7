package com.talvetra.molive.api.beans;

/**
 * How the video is encoded while the star shows as a virtual avatar.
 */
public class VirtualEncodeConfigBean {
    private int width;
    private int height;
    private int frame_rate;
    private int vbit_rate;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrame_rate() {
        return frame_rate;
    }

    public int getVbit_rate() {
        return vbit_rate;
    }
}

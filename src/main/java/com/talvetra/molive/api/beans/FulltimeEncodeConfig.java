package com.talvetra.molive.api.beans;

/**
 * How a link seat's stream is encoded: bitrate, encode size and the size it shows at.
 */
public class FulltimeEncodeConfig {
    private int vbit_rate;
    private int encodeWidth;
    private int encodeHeight;
    private int visualWidth;
    private int visualHeight;

    public int getVbit_rate() {
        return vbit_rate;
    }

    public void setVbit_rate(int vbit_rate) {
        this.vbit_rate = vbit_rate;
    }

    public int getEncodeWidth() {
        return encodeWidth;
    }

    public void setEncodeWidth(int encodeWidth) {
        this.encodeWidth = encodeWidth;
    }

    public int getEncodeHeight() {
        return encodeHeight;
    }

    public void setEncodeHeight(int encodeHeight) {
        this.encodeHeight = encodeHeight;
    }

    public int getVisualWidth() {
        return visualWidth;
    }

    public void setVisualWidth(int visualWidth) {
        this.visualWidth = visualWidth;
    }

    public int getVisualHeight() {
        return visualHeight;
    }

    public void setVisualHeight(int visualHeight) {
        this.visualHeight = visualHeight;
    }
}

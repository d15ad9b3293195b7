/*
 * Holds five public int fields for the encode settings; four have setters, while vbit_rate has
 * none and is set by writing the public field directly.
 */
package com.talvetra.molive.api.beans;

/**
 * The push's encode config: bitrate, encode size and visual size.
 */
public class FulltimeEncodeConfig {
    public int vbit_rate;
    public int encodeWidth;
    public int encodeHeight;
    public int visualWidth;
    public int visualHeight;

    public void setEncodeWidth(int encodeWidth) {
        this.encodeWidth = encodeWidth;
    }

    public void setEncodeHeight(int encodeHeight) {
        this.encodeHeight = encodeHeight;
    }

    public void setVisualWidth(int visualWidth) {
        this.visualWidth = visualWidth;
    }

    public void setVisualHeight(int visualHeight) {
        this.visualHeight = visualHeight;
    }
}

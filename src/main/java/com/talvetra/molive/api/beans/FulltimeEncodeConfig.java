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
}

package com.talvetra.molive.livesdk.layouter.data;

/**
 * What a link window shows: the data of the user in it.
 */
public interface WindowData {
    String getMomoid();
}

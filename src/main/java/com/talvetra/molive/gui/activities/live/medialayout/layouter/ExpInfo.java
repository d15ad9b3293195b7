package com.talvetra.molive.gui.activities.live.medialayout.layouter;

/**
 * What a layout calculation may be told besides the seats (nothing here yet).
 */
public class ExpInfo {
}

package com.talvetra.molive.gui.common.view.dialog;

/**
 * Hears which row of a list dialog was picked.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position);
}

package com.talvetra.molive.gui.common.view.dialog;

/**
 * Hears which item of a list dialog was picked.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

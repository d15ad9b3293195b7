package com.talvetra.molive.gui.common.view.dialog;

/**
 * Hears which item of a list dialog was chosen.
 */
public interface OnItemSelectedListener {
    /**
     * position is the index in the items list given to ListDialog.
     */
    void onItemSelected(int position);
}

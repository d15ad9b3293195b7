package com.talvetra.molive.gui.view.anchortool.bytedance;

/**
 * Hears the anchor tool's menu: an item chosen, or the user closing the tool while linking.
 */
public class BeautyEffectCallback {
    /** The menu item of this id was chosen. */
    public void onMenuSelected(int menuId) {
    }

    /** The user closes the tool while applying or linking: true when this asked to confirm. */
    public boolean showDisconnectConfirm() {
        // By default nothing asks to confirm, so the dialog closes at once. A subclass that shows
        // its own prompt returns true to keep the dialog open.
        return false;
    }
}

package com.talvetra.molive.gui.activities.live.component.family.bottommenu.menustub;

import android.app.Activity;

/**
 * What a room's menu items do besides their goto: the beauty (decorate) item, and the menu closing
 * after a click.
 */
public abstract class MenuClickStub {
    private final Activity activity;

    /**
     * The activity is fixed for the stub's life, and subclasses reach it through getActivity when
     * handling clicks.
     */
    public MenuClickStub(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The beauty item was tapped. */
    public abstract void decorateClick();

    /** An item was tapped (close: the menu is to close). */
    public abstract void updateMenu(boolean close);
}

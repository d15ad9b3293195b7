package com.talvetra.molive.gui.activities.live.component.ktv.event;

import android.view.View;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room to hide this view with the others when the screen is cleared.
 */
public class AddClearScreenCall extends BaseCmpCall<Boolean> {
    /**
     * The view to hide with the rest when the screen is cleared, fixed at construction.
     */
    private final View view;

    public AddClearScreenCall(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}

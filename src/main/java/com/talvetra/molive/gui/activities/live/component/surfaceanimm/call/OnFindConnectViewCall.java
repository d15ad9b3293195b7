package com.talvetra.molive.gui.activities.live.component.surfaceanimm.call;

import android.view.View;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks for the window view of a linked user (where animations aim).
 */
public class OnFindConnectViewCall extends BaseCmpCall<View> {
    /**
     * The id of the linked user whose window view is asked for, fixed at construction.
     */
    private final String id;

    public OnFindConnectViewCall(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

package com.talvetra.molive.gui.activities.live.component.common.activity.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The user denied a permission the live room asked for with this request code.
 */
public class OnActivityPermissionDeniedEvent implements BaseCmpEvent {
    private final int requestCode;

    public OnActivityPermissionDeniedEvent(int requestCode) {
        // The code given when asking, so each component can pick out the denials of its own
        // request.
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}

package com.talvetra.molive.gui.activities.live.component.common.activity.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The user granted the permissions the live room asked for with this request code.
 */
public class OnActivityPermissionGrantedEvent implements BaseCmpEvent {
    private final int requestCode;

    public OnActivityPermissionGrantedEvent(int requestCode) {
        // The code given when asking, so each component can pick out the grants of its own
        // request.
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}

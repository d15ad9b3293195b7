package com.talvetra.molive.social.radio;

import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.util.ConnectUtils;

/**
 * Reads a stream's SEI (JSON) as an OnlineMediaPosition; a position of the mode it looks for
 * (isTargetSei) is handed on, with whether it differs from the last one handed on.
 */
public abstract class SeiHandler {
    private OnlineMediaPosition lastPosition;

    public void handleSei(String sei) {
        OnlineMediaPosition position = ConnectUtils.parseSei(sei);
        // Unparsable SEI and positions of other modes leave lastPosition untouched.
        if (position == null || !isTargetSei(position)) {
            return;
        }
        // The first target position always counts as a change; after that isSameSei decides.
        boolean change = lastPosition == null || !isSameSei(lastPosition, position);
        // Stored even when unchanged, so the next comparison is against the latest position.
        lastPosition = position;
        onHandleSei(change, position);
    }

    protected abstract void onHandleSei(boolean change, OnlineMediaPosition onlineMediaPosition);

    protected abstract boolean isTargetSei(OnlineMediaPosition onlineMediaPosition);

    protected abstract boolean isSameSei(OnlineMediaPosition last, OnlineMediaPosition onlineMediaPosition);
}

package com.talvetra.molive.connect.common;

import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.util.ConnectUtils;

/**
 * Hears the layouts a stream's SEI carries (onJsonData): a layout the mode takes
 * (isValidPosition) that differs from the last one taken (isSamePosition) becomes the current
 * position and is handed on (onPositionChanged).
 */
public abstract class ArenaPositionListener {
    /** The last layout taken, or null. */
    protected OnlineMediaPosition currentPosition;

    public void onJsonData(String json) {
        OnlineMediaPosition position = ConnectUtils.parseSei(json);
        if (position == null || !isValidPosition(position)) {
            return;
        }
        if (currentPosition != null && isSamePosition(currentPosition, position)) {
            return;
        }
        currentPosition = position;
        onPositionChanged(position);
    }

    protected abstract boolean isValidPosition(OnlineMediaPosition position);

    protected abstract boolean isSamePosition(OnlineMediaPosition current, OnlineMediaPosition position);

    protected abstract void onPositionChanged(OnlineMediaPosition position);
}

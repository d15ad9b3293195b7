package com.talvetra.molive.connect.common;

import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.util.ConnectUtils;

/**
 * Hears the link layouts the stream carries (SEI): a layout of its mode that differs from the last
 * one is handed on.
 */
public abstract class ArenaPositionListener {
    /** The last layout handed on. */
    public OnlineMediaPosition currentPosition;

    public void onJsonData(String json) {
        OnlineMediaPosition position = ConnectUtils.parseSei(json);
        if (position == null || !isValidPosition(position)) {
            return;
        }
        if (currentPosition != null && isSamePosition(position, currentPosition)) {
            return;
        }
        currentPosition = position;
        onPositionChanged(position);
    }

    protected abstract boolean isValidPosition(OnlineMediaPosition position);

    protected abstract boolean isSamePosition(OnlineMediaPosition newPosition, OnlineMediaPosition currentPosition);

    protected abstract void onPositionChanged(OnlineMediaPosition position);
}

package com.talvetra.molive.connect.common;

import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.util.ConnectUtils;

/**
 * Hears the SEI a stream carries and hands on each new layout of its mode: a layout that is not
 * valid for the mode, or the same as the last one, is dropped.
 */
public abstract class ArenaPositionListener {
    /** The last layout handed on. */
    public OnlineMediaPosition currentPosition;

    public void onJsonData(String json) {
        OnlineMediaPosition position = ConnectUtils.parseSei(json);
        // A SEI that fails to parse, or a layout the mode rejects, is dropped and leaves
        // currentPosition as it was.
        if (position == null || !isValidPosition(position)) {
            return;
        }
        // The first valid layout is always handed on. After that, isSamePosition compares each new
        // layout with the last one handed on.
        if (currentPosition != null && isSamePosition(position, currentPosition)) {
            return;
        }
        // Set before onPositionChanged, so the subclass already sees the new layout as current.
        currentPosition = position;
        onPositionChanged(position);
    }

    protected abstract boolean isValidPosition(OnlineMediaPosition position);

    protected abstract boolean isSamePosition(OnlineMediaPosition newPosition, OnlineMediaPosition lastPosition);

    protected abstract void onPositionChanged(OnlineMediaPosition position);
}

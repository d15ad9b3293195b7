package com.talvetra.molive.gui.activities.live.component.common.live;

import android.graphics.Rect;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's link component where the anchor's video stands on the screen.
 */
public class GetVideoRectCall extends BaseCmpCall<Rect> {
}

package com.talvetra.molive.social.live.component.ftpalaudio.layout;

import android.graphics.Rect;

/**
 * A link layout that knows where the anchor's video stands on the screen.
 */
public interface FTPalAudioLayoutManager {
    /**
     * The screen area of the anchor's video in this layout.
     */
    Rect getPlayerRect();
}

// Stand-in for the media playback engine (com.talvetra.molive.media): the player's control layer
// (a view over the video).
package com.talvetra.molive.media.player;

import android.content.Context;
import android.widget.FrameLayout;

public class PhoneLivePlayerController extends FrameLayout {
    public PhoneLivePlayerController(Context context) {
        super(context);
    }

    public void reset() {
        removeAllViews();
    }
}

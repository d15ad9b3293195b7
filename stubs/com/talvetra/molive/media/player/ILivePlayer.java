// Stand-in for the media playback engine (com.talvetra.molive.media): a live stream player.
package com.talvetra.molive.media.player;

import android.graphics.Rect;

import com.talvetra.molive.media.player.bean.PlayerBean;

public interface ILivePlayer extends JsonDataPlayer {
    interface OnVideoOrientationChangeListener {
        void onVideoOrientationChanged(boolean portrait);
    }

    interface OnVideoSizeChangedListener {
        void sizeChange(int width, int height);
    }

    void startPlay(PlayerBean bean);

    PlayerBean getPlayerInfo();

    boolean isPlaying();

    void release();

    int getPullType();

    /** The last JSON data (SEI) the stream carried. */
    String getLastSei();

    void setOnVideoOrientationChangeListener(OnVideoOrientationChangeListener listener);

    void setOnVideoSizeChanged(OnVideoSizeChangedListener listener);

    /** Lays the video out in this rect of the player (null: the whole player). */
    void setCustomLayout(Rect rect);
}

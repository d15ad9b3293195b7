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

    /** Hears the video's size and other video events, for as long as it is added. */
    interface OnVideoSizeChangeListener {
        void onVideoEvent(int type, int result);

        void sizeChange(int width, int height);
    }

    /** The link channels of an RTC stream, as the player joins and hears them. */
    interface ConnectListener {
        void onChannelAdd(int uid, android.view.SurfaceView videoView);

        void onChannelRemove(int uid);

        void onJoinFail(long uid);

        void onJoinSuccess(long uid);

        void onConnected(boolean isAgora);

        void onDisConnected(boolean isAgora, int code);

        void onTrySwitchPlayer(int code);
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

    void setConnectListener(ConnectListener listener);

    /** Where the video is drawn in the player. */
    Rect getPlayerRect();

    int getVideoWidth();

    int getVideoHeight();

    /** Whether the player plays a link the viewer takes part in. */
    boolean isOnline();

    void addOnVideoSizeChangeListener(OnVideoSizeChangeListener listener);

    void removeOnVideoSizeChangeListener(OnVideoSizeChangeListener listener);

    /** The business (connect mode) the stream is played for. */
    void setBusinessType(int businessType);
}

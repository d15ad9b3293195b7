// Stand-in for the media playback engine (com.talvetra.molive.media): a live stream player.
package com.talvetra.molive.media.player;

import android.graphics.Rect;
import android.view.SurfaceView;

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

    /** The link: users' channels join and leave, the link comes up and goes down. */
    interface ConnectListener {
        void onChannelAdd(int momoid, SurfaceView view);

        void onChannelRemove(int momoid);

        /** The engine asks to move to the player of this type. */
        void onTrySwitchPlayer(int type);

        void onConnected(boolean fromLocal);

        void onDisConnected(boolean fromLocal, int errno);

        void onJoinSuccess(long uid);

        void onJoinFail(long uid);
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

    /** Where the video is drawn in the player. */
    Rect getPlayerRect();

    int getVideoWidth();

    int getVideoHeight();

    /** Whether the player plays a link the viewer takes part in. */
    boolean isOnline();

    void setConnectListener(ConnectListener listener);

    void addOnVideoSizeChangeListener(OnVideoSizeChangeListener listener);

    void removeOnVideoSizeChangeListener(OnVideoSizeChangeListener listener);

    /** The business (room kind) the stream is played for, e.g. 112: the friends room. */
    void setBusinessType(int businessType);
}

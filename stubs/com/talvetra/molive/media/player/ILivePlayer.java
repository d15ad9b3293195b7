// Stand-in for the media playback engine (com.talvetra.molive.media): a live stream player.
package com.talvetra.molive.media.player;

import android.graphics.Rect;
import android.view.SurfaceView;

import com.momo.mcamera.mask.MaskModel;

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
        default void onVideoEvent(int type, int result) {
        }

        void sizeChange(int width, int height);
    }

    /** The player's state: 1 is playing. */
    interface PlayerStateListener {
        void onBufferingUpdate(int percent);

        void onStateChanged(int originState, int newState);
    }

    /** The link the viewer's player joins (RTC): joining, the channels of the others, leaving. */
    interface ConnectListener {
        default void onConnected(boolean create) {
        }

        default void onJoinSuccess(long user) {
        }

        default void onJoinFail(long user) {
        }

        default void onTrySwitchPlayer(int playerType) {
        }

        default void onDisConnected(boolean stop, int closeReason) {
        }

        default void onChannelAdd(int userId, SurfaceView view) {
        }

        default void onChannelRemove(int userId) {
        }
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

    void addListener(PlayerStateListener listener);

    void removeListener(PlayerStateListener listener);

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

    /** Takes a face mask effect off the video. */
    void removePL3DEngineMaskModel(MaskModel maskModel);
}

// Stand-in for the publishing engine (com.talvetra.molive.media.publish), which is not rebuilt
// here: the anchor's camera preview and push. It encodes nothing; it tells its connect listener
// the link channels that a test or the start says were added and removed.
package com.talvetra.molive.media.publish;

import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.social.radio.media.pipeline.callback.PipelineFlowListener;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class PublishView extends FrameLayout {

    /** The link channels of the push: a guest's video joins or leaves. */
    public interface ConnectListener {
        void onChannelAdd(int subUid, SurfaceView view);

        default void onChannelRemove(int subUid, int reason) {
        }
    }

    private ConnectListener connectListener;
    private PipelineFlowListener flowListener;
    private boolean publishing;
    private String roomId;
    private int pusherType;
    private int connectMode;
    private int businessMode;
    private int releaseFrom;
    private boolean fullTimeRoom;
    private boolean fullTimePlayer;
    private boolean bodyDetect;
    private boolean online;
    private boolean micMuted;
    private boolean slaveAudioEnabled;
    private float slaveAudioLevel;
    private FulltimeEncodeConfig encodeConfig;
    private SurfaceView selfSurfaceView;
    private final List<SurfaceView> remoteViews = new ArrayList<>();

    public PublishView(Context context) {
        super(context);
    }

    public void startPublish(String roomId) {
        this.roomId = roomId;
        publishing = true;
    }

    /** The all-day room's push, with this pusher (TypeConstant.PusherType) and link mode. */
    public void startPublish(int pusherType, int connectMode) {
        this.pusherType = pusherType;
        this.connectMode = connectMode;
        publishing = true;
        if (flowListener != null) {
            flowListener.onStart();
        }
    }

    public void stopPublish() {
        publishing = false;
        online = false;
    }

    public void release() {
        stopPublish();
        connectListener = null;
        flowListener = null;
    }

    /** Busy while the push is switching rooms. */
    public boolean isBusy() {
        return releaseFrom != 0 && !publishing;
    }

    public void setReleaseFrom(int releaseFrom) {
        this.releaseFrom = releaseFrom;
    }

    public int getPusherType() {
        return pusherType;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void setBusinessMode(int businessMode) {
        this.businessMode = businessMode;
    }

    public int getBusinessMode() {
        return businessMode;
    }

    public void setFullTimeRoom(boolean fullTimeRoom) {
        this.fullTimeRoom = fullTimeRoom;
    }

    public void setFullTimePlayer(boolean fullTimePlayer) {
        this.fullTimePlayer = fullTimePlayer;
    }

    public void setBodyDetect(boolean bodyDetect) {
        this.bodyDetect = bodyDetect;
    }

    public void setFullTimeFlowListener(PipelineFlowListener listener) {
        flowListener = listener;
    }

    /** The all-day room goes online (live). */
    public void masterOnlineRoom() {
        online = true;
    }

    public boolean isOnline() {
        return online;
    }

    /** The push connected to the link server. */
    public void flowConnected() {
        if (flowListener != null) {
            flowListener.onConnected();
        }
    }

    /** The push failed to start (error) or to connect. */
    public void flowFailed(int code, boolean connecting) {
        if (flowListener == null) {
            return;
        }
        if (connecting) {
            flowListener.onConnectError(code, "connect failed");
        } else {
            flowListener.onStartError(code, "start failed");
        }
    }

    public void setEncodeConfig(FulltimeEncodeConfig encodeConfig) {
        this.encodeConfig = encodeConfig;
    }

    public FulltimeEncodeConfig getEncodeConfig() {
        return encodeConfig;
    }

    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void enableSlaveAudio(boolean enabled) {
        slaveAudioEnabled = enabled;
    }

    public boolean isSlaveAudioEnabled() {
        return slaveAudioEnabled;
    }

    public void setSlaveAudioLevel(float level) {
        slaveAudioLevel = level;
    }

    public float getSlaveAudioLevel() {
        return slaveAudioLevel;
    }

    /** The anchor's own camera view. */
    public SurfaceView getSelfSurfaceView() {
        if (selfSurfaceView == null) {
            selfSurfaceView = new SurfaceView(getContext());
        }
        return selfSurfaceView;
    }

    public void addRemoteView(SurfaceView view) {
        remoteViews.add(view);
    }

    public List<SurfaceView> getRemoteViews() {
        return remoteViews;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setConnectListener(ConnectListener listener) {
        connectListener = listener;
    }

    /** A guest's channel joins the push. */
    public void channelAdded(int subUid) {
        if (connectListener != null) {
            connectListener.onChannelAdd(subUid, new SurfaceView(getContext()));
        }
    }

    /** A guest's channel leaves the push. */
    public void channelRemoved(int subUid, int reason) {
        if (connectListener != null) {
            connectListener.onChannelRemove(subUid, reason);
        }
    }
}

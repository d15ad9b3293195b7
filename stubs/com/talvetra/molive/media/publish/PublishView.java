// Stand-in for the publishing engine (com.talvetra.molive.media.publish), which is not rebuilt
// here: the anchor's camera preview and push. It encodes nothing; it tells its connect listener
// the link channels that a test or the start says were added and removed. An all-day room's push
// (startPublish with a pusher) tells its flow listener it started, and what a test says happened
// next (connected, failed).
package com.talvetra.molive.media.publish;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.media.ext.input.common.CameraInput;
import com.talvetra.molive.media.ext.model.TypeConstant;
import com.talvetra.molive.social.radio.media.pipeline.callback.PipelineFlowListener;

import java.util.ArrayList;
import java.util.List;

public class PublishView extends FrameLayout {

    /** The link channels of the push: a guest's video joins or leaves. */
    public interface ConnectListener {
        void onChannelAdd(int subUid, SurfaceView view);

        default void onChannelRemove(int subUid, int reason) {
        }
    }

    /** The guest link of the push: its canvas, where the guest stands on it, and how it links. */
    public static class LinkMicParameters {
        public int canvasWidth;
        public int canvasHeight;
        public int positionX;
        public int positionY;
        public int linkMicType;
    }

    private ConnectListener connectListener;
    private LinkMicParameters linkMicParameters;
    private boolean publishing;
    private String roomId;
    private SurfaceView localSurfaceView;
    private String sei;
    private String localMergeSei;
    private int businessMode;
    private boolean bodyDetect = true;
    private PipelineFlowListener flowListener;
    private TypeConstant.PusherType pusherType;
    private int connectMode;
    private int releaseFrom;
    private boolean fullTimeRoom;
    private boolean fullTimePlayer;
    private boolean masterOnline;
    private boolean micMuted;
    private boolean slaveAudioEnabled;
    private float slaveAudioLevel;
    private FulltimeEncodeConfig encodeConfig;
    private final List<SurfaceView> remoteViews = new ArrayList<>();

    public PublishView(Context context) {
        super(context);
    }

    public void startPublish(String roomId) {
        this.roomId = roomId;
        publishing = true;
    }

    /** The all-day room's push with this pusher, in this link mode; the flow listener hears it start. */
    public void startPublish(TypeConstant.PusherType pusherType, int connectMode) {
        this.pusherType = pusherType;
        this.connectMode = connectMode;
        publishing = true;
        if (flowListener != null) {
            flowListener.onStart();
        }
    }

    public TypeConstant.PusherType getPusherType() {
        return pusherType;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void release() {
        stopPublish();
        connectListener = null;
        flowListener = null;
    }

    /** Busy while the push is being released to switch rooms. */
    public boolean isBusy() {
        return releaseFrom != 0 && !publishing;
    }

    public void setReleaseFrom(int releaseFrom) {
        this.releaseFrom = releaseFrom;
    }

    public void setFullTimeRoom(boolean fullTimeRoom) {
        this.fullTimeRoom = fullTimeRoom;
    }

    public void setFullTimePlayer(boolean fullTimePlayer) {
        this.fullTimePlayer = fullTimePlayer;
    }

    public void setFullTimeFlowListener(PipelineFlowListener listener) {
        flowListener = listener;
    }

    /** The all-day room goes online (live). */
    public void masterOnlineRoom() {
        masterOnline = true;
    }

    public boolean isMasterOnline() {
        return masterOnline;
    }

    /** The push connected to the link server. */
    public void flowConnected() {
        if (flowListener != null) {
            flowListener.onConnected();
        }
    }

    /** The push failed to connect, or to start. */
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

    /** Shows a linked user's video with the push. */
    public void addRemoteView(SurfaceView view) {
        remoteViews.add(view);
    }

    public List<SurfaceView> getRemoteViews() {
        return remoteViews;
    }

    public void stopPublish() {
        publishing = false;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public String getRoomId() {
        return roomId;
    }

    public LinkMicParameters getLinkMicParameters() {
        return linkMicParameters;
    }

    public void setLinkMicParameters(LinkMicParameters parameters) {
        linkMicParameters = parameters;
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

    /** The camera preview of the anchor. */
    public SurfaceView getLocalSurfaceView() {
        if (localSurfaceView == null) {
            localSurfaceView = new SurfaceView(getContext());
        }
        return localSurfaceView;
    }

    /** The camera preview's size. */
    public void setCameraSurfaceSize(int width, int height) {
        getLocalSurfaceView().getHolder().setFixedSize(width, height);
    }

    /** What hears the camera open and close; the camera of a running push is open. */
    public void setCameraSurfaceLifecycle(CameraInput.SurfaceLifecycle lifecycle) {
        if (lifecycle != null && publishing) {
            lifecycle.onCameraStateChanged(true);
        }
    }

    public void setBodyDetect(boolean bodyDetect) {
        this.bodyDetect = bodyDetect;
    }

    public boolean isBodyDetect() {
        return bodyDetect;
    }

    /** A surface this view handed out comes back: it is no longer shown elsewhere. */
    public void releaseSurfaceView(SurfaceView surfaceView) {
        if (surfaceView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
    }

    /** The SEI (layout JSON) the pushed stream carries. */
    public void setSei(String sei) {
        this.sei = sei;
    }

    public String getSei() {
        return sei;
    }

    /** The SEI of the picture merged on this device. */
    public void setLocalMergeSei(String sei) {
        localMergeSei = sei;
    }

    public void clearLocalMergeSei() {
        localMergeSei = null;
    }

    public String getLocalMergeSei() {
        return localMergeSei;
    }

    /** The business (connect mode) the push runs for. */
    public void setBusinessMode(int businessMode) {
        this.businessMode = businessMode;
    }

    public int getBusinessMode() {
        return businessMode;
    }
}

// Stand-in for the publishing engine (com.talvetra.molive.media.publish), which is not rebuilt
// here: the anchor's camera preview and push. It encodes nothing; it tells its connect listener
// the link channels that a test or the start says were added and removed, keeps the SEI, stickers
// and settings it is given, and keeps its push listeners. An all-day room's push (startPublish
// with a pusher) tells its flow listener it started, and what a test says happened next
// (connected, failed).
package com.talvetra.molive.media.publish;

import com.talvetra.molive.media.ext.push.fulltime.FullTimePusher;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.momo.mcamera.mask.MaskModel;
import com.momo.mcamera.mask.Sticker;
import com.momo.pub.MomoPipelineModuleRegister;
import com.momo.pub.pipeline.record.PipelineRecord;
import com.talvetra.molive.api.beans.FulltimeEncodeConfig;
import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.media.ext.input.common.CameraInput;
import com.talvetra.molive.media.ext.model.TypeConstant;
import com.talvetra.molive.media.ext.push.PusherListener;
import com.talvetra.molive.social.radio.media.pipeline.callback.PipelineFlowListener;

import java.util.ArrayList;
import java.util.List;

public class PublishView extends FrameLayout {

    /** The link channels of the push: a guest's video joins or leaves. */
    public interface ConnectListener {
        void onChannelAdd(int subUid, SurfaceView view);

        default void onChannelRemove(int subUid, int reason) {
        }

        /** The push's link broke. */
        default void onDisconnected() {
        }
    }

    /** Also hears the push stop. */
    public interface PublishEventListener extends ConnectListener {
        void onPublishStop();
    }

    /** Hears a push stopped with stopPush. */
    public interface StopPushListener {
        void onStopped();
    }

    /**
     * The guest link of the push: its canvas, where the guest stands on it, and its video bitrate
     * (linkMicType).
     */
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
    private boolean paused;
    private String roomId;
    private SurfaceView localSurfaceView;
    private String sei;
    private String localMergeSei;
    private int businessMode;
    private final List<String> channels = new ArrayList<>();
    private final List<PusherListener> pushListeners = new ArrayList<>();
    private final List<Sticker> stickers = new ArrayList<>();
    private TypeConstant.PusherType pusherType = TypeConstant.PusherType.IJK;
    private int hostFlag;
    private int previewLayout;
    private boolean friendshipMode;
    private boolean mute;
    private float volume = 1f;
    private boolean bodyDetect = true;
    private MaskModel audioEffectModel;
    private Bitmap splashBackground;
    private int linkType;
    private final java.util.Set<Long> mutedRemoteUsers = new java.util.HashSet<>();
    private final List<MomoPipelineModuleRegister.PipelineModuleListener> recordListeners = new ArrayList<>();
    private WindowRatioPosition splashPosition;
    private PipelineFlowListener flowListener;
    private int connectMode;
    private int releaseFrom;
    private boolean fullTimeRoom;
    private boolean fullTimePlayer;
    private boolean masterOnline;
    private boolean slaveAudioEnabled;
    private float slaveAudioLevel;
    private FulltimeEncodeConfig encodeConfig;
    private final List<SurfaceView> remoteViews = new ArrayList<>();
    private boolean previewing;
    private boolean filterOn;
    private String channel;

    public PublishView(Context context) {
        super(context);
    }

    public void startPublish(String roomId) {
        this.roomId = roomId;
        publishing = true;
    }

    /** The all-day room's push with this pusher, in this link mode; the flow listener hears it start (posted). */
    public void startPublish(TypeConstant.PusherType pusherType, int connectMode) {
        this.pusherType = pusherType;
        this.connectMode = connectMode;
        publishing = true;
        post(() -> {
            if (flowListener != null && publishing) {
                flowListener.onStart();
            }
        });
    }

    public void stopPublish() {
        publishing = false;
        masterOnline = false;
        for (MomoPipelineModuleRegister.PipelineModuleListener listener : new ArrayList<>(recordListeners)) {
            listener.onRecordStop(new PipelineRecord(roomId));
        }
    }

    /** What hears this push's recording stop. */
    public void addRecordListener(MomoPipelineModuleRegister.PipelineModuleListener listener) {
        if (listener != null && !recordListeners.contains(listener)) {
            recordListeners.add(listener);
        }
    }

    public void removeRecordListener(MomoPipelineModuleRegister.PipelineModuleListener listener) {
        recordListeners.remove(listener);
    }

    /** A linked user's voice is muted here, or heard again. */
    public void muteRemoteAudio(long momoId, boolean mute) {
        if (mute) {
            mutedRemoteUsers.add(momoId);
        } else {
            mutedRemoteUsers.remove(momoId);
        }
    }

    public boolean isRemoteAudioMuted(long momoId) {
        return mutedRemoteUsers.contains(momoId);
    }

    /** The push's link type. */
    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getLinkType() {
        return linkType;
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

    public int getConnectMode() {
        return connectMode;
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

    public void setEncodeConfig(FulltimeEncodeConfig encodeConfig) {
        this.encodeConfig = encodeConfig;
    }

    public FulltimeEncodeConfig getEncodeConfig() {
        return encodeConfig;
    }

    public void enableSlaveAudio(boolean enabled) {
        slaveAudioEnabled = enabled;
    }

    public void setSlaveAudioLevel(float level) {
        slaveAudioLevel = level;
    }

    /** Shows a linked user's video with the push. */
    public void addRemoteView(SurfaceView view) {
        remoteViews.add(view);
    }

    /** Stops the push; the connect listener hears it. */
    public void stopPublish(boolean stopPreview, boolean release) {
        publishing = false;
        if (connectListener instanceof PublishEventListener) {
            ((PublishEventListener) connectListener).onPublishStop();
        }
    }

    /** Stops the push for this reason, then tells the listener. */
    public void stopPush(int reason, StopPushListener listener) {
        publishing = false;
        if (listener != null) {
            listener.onStopped();
        }
    }

    /** The push pauses (the room went to the background) or goes on. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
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

    /** Whether guests are linked to the push. */
    public boolean isOnline() {
        return !channels.isEmpty();
    }

    /** The linked guests' channel ids. */
    public List<String> getConnectEncyptUserIds() {
        return new ArrayList<>(channels);
    }

    /** Drops the link: the guests' channels leave. */
    public void resetLink() {
        channels.clear();
    }

    private FullTimePusher pusher;

    /** The engine's pusher of this push (made on first use). */
    public FullTimePusher getPusher() {
        if (pusher == null) {
            pusher = new FullTimePusher();
        }
        return pusher;
    }

    public TypeConstant.PusherType getPusherType() {
        return pusherType;
    }

    public void addPushListener(PusherListener listener) {
        pushListeners.add(listener);
    }

    public void removePushListener(PusherListener listener) {
        pushListeners.remove(listener);
    }

    public void clearSei() {
        sei = null;
    }

    /** Whether the guests' videos are merged into the push here. */
    public boolean isLocalMergeMode() {
        return localMergeSei != null;
    }

    public boolean isMergeSupported() {
        return false;
    }

    /** Milliseconds between the push clock and this device's. */
    public long getTimeDistance() {
        return 0;
    }

    public int getEncodeWidth() {
        return 352;
    }

    public int getEncodeHeight() {
        return 640;
    }

    public void setHostFlag(int hostFlag) {
        this.hostFlag = hostFlag;
    }

    public void setFriendshipMode(boolean friendshipMode) {
        this.friendshipMode = friendshipMode;
    }

    public void setPreviewLayout(int previewLayout) {
        this.previewLayout = previewLayout;
    }

    public MaskModel getAudioEffectModel() {
        return audioEffectModel;
    }

    public void setAudioEffectModel(MaskModel audioEffectModel) {
        this.audioEffectModel = audioEffectModel;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** The volume of the anchor's voice in the push. */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public List<Sticker> getStickers() {
        return new ArrayList<>(stickers);
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
    }

    /** Removes the stickers of this type. */
    public void removeSticker(String stickerType) {
        for (Sticker sticker : new ArrayList<>(stickers)) {
            if (stickerType != null && stickerType.equals(sticker.getStickerType())) {
                stickers.remove(sticker);
            }
        }
    }

    /** The background shown at this position of the preview while no guest is linked. */
    public void setSplashBackground(WindowRatioPosition position, Bitmap bitmap) {
        splashPosition = position;
        splashBackground = bitmap;
    }

    public void clearSplashBackground() {
        splashPosition = null;
        splashBackground = null;
    }

    /** A guest's channel joins the push. */
    public void channelAdded(int subUid) {
        channels.add(String.valueOf(subUid));
        if (connectListener != null) {
            connectListener.onChannelAdd(subUid, new SurfaceView(getContext()));
        }
    }

    /** A guest's channel leaves the push. */
    public void channelRemoved(int subUid, int reason) {
        channels.remove(String.valueOf(subUid));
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

    /** The push's link broke. */
    public void disconnected() {
        if (connectListener != null) {
            connectListener.onDisconnected();
        }
    }

    public void initFilter() {
        filterOn = true;
    }

    public void releaseFilter() {
        filterOn = false;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Joins the link channel of this room (channelRoomId), as the user of roomId, with the host. */
    public void joinChannel(String channelRoomId, String roomId, String hostId) {
        channel = channelRoomId;
    }

    /** The link channel joined, or null. */
    public String getChannel() {
        return channel;
    }

    /** Leaves the link channel. */
    public void closeConnect() {
        channel = null;
    }

    /** The camera preview comes back from where it was shown. */
    public void restoreLocalSurface(SurfaceView surfaceView) {
        releaseSurfaceView(surfaceView);
        localSurfaceView = surfaceView;
    }
}

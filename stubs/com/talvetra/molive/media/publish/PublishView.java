// Stand-in for the publishing engine (com.talvetra.molive.media.publish), which is not rebuilt
// here: the anchor's camera preview and push. It encodes nothing; it tells its connect listener
// the link channels that a test or the start says were added and removed.
package com.talvetra.molive.media.publish;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.talvetra.molive.media.ext.input.common.CameraInput;

public class PublishView extends FrameLayout {

    /** The link channels of the push: a guest's video joins or leaves. */
    public interface ConnectListener {
        void onChannelAdd(int subUid, SurfaceView view);

        void onChannelRemove(int subUid, int reason);

        /** The push's link broke. */
        default void onDisconnected() {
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

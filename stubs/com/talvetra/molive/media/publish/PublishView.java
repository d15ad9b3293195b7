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
    }

    private ConnectListener connectListener;
    private boolean publishing;
    private String roomId;
    private final SurfaceView cameraSurfaceView;
    private boolean bodyDetect = true;
    private String sei;
    private String localMergeSei;

    public PublishView(Context context) {
        super(context);
        cameraSurfaceView = new SurfaceView(context);
        addView(cameraSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The camera's preview surface, taken out of this view for the caller to place. */
    public SurfaceView getCameraSurfaceView() {
        if (cameraSurfaceView.getParent() == this) {
            removeView(cameraSurfaceView);
        }
        return cameraSurfaceView;
    }

    /** Puts the camera's preview surface back in this view. */
    public void restoreMenuView(SurfaceView surfaceView) {
        if (surfaceView == null || surfaceView.getParent() == this) {
            return;
        }
        if (surfaceView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** What hears the camera open and close; the camera of a running push is open. */
    public void setCameraSurfaceLifecycle(CameraInput.SurfaceLifecycle lifecycle) {
        if (lifecycle != null && publishing) {
            lifecycle.onCameraStateChanged(true);
        }
    }

    public void setCameraSurfaceSize(int width, int height) {
        cameraSurfaceView.getHolder().setFixedSize(width, height);
    }

    public void setBodyDetect(boolean bodyDetect) {
        this.bodyDetect = bodyDetect;
    }

    public boolean isBodyDetect() {
        return bodyDetect;
    }

    /** The SEI the pushed stream carries to the viewers. */
    public void setSei(String sei) {
        this.sei = sei;
    }

    public String getSei() {
        return sei;
    }

    /** The SEI merged into the local preview's stream (null: none). */
    public void setLocalMergeSei(String sei) {
        localMergeSei = sei;
    }

    public String getLocalMergeSei() {
        return localMergeSei;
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

// Stand-in for the publishing engine (com.talvetra.molive.media.publish), which is not rebuilt
// here: the anchor's camera preview and push. It encodes nothing; it tells its connect listener
// the link channels that a test or the start says were added and removed.
package com.talvetra.molive.media.publish;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class PublishView extends FrameLayout {

    /** The link channels of the push: a guest's video joins or leaves. */
    public interface ConnectListener {
        void onChannelAdd(int subUid, SurfaceView view);

        void onChannelRemove(int subUid, int reason);
    }

    private ConnectListener connectListener;
    private boolean publishing;
    private String roomId;
    private SurfaceView localSurfaceView;
    private String sei;
    private String localMergeSei;
    private int businessMode;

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

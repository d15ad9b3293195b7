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
}

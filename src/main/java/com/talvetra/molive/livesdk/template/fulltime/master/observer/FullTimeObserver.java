/*
 * Routes the anchor's push view events into the full-time template's layouter. Binding to a
 * publisher registers this observer as the listener of that publisher's PublishView. Channel add
 * and remove callbacks then put or drop each guest's SurfaceView in the layouter's video views and
 * ask for a relayout. Unbinding detaches the listener and empties the container.
 */
package com.talvetra.molive.livesdk.template.fulltime.master.observer;

import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.publisher.impl.master.MasterPublisher;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.fulltime.master.FullTimeTemplate;
import com.talvetra.molive.livesdk.template.observer.base.StateObserver;
import com.talvetra.molive.media.publish.PublishView;

/**
 * Puts the guests' videos of the anchor's push into the link's windows (in their container) while
 * the link runs.
 */
public class FullTimeObserver extends StateObserver<MasterPublisher> implements PublishView.ConnectListener {
    private final FullTimeTemplate template;
    private final ViewGroup container;
    private PublishView publishView;

    public FullTimeObserver(LiveRoomHolder roomHolder, FullTimeTemplate template, ViewGroup container) {
        this.template = template;
        this.container = container;
    }

    @Override
    public void onBind(LiveRoomHolder holder, MasterPublisher publisher, SparseArray<WindowView<WindowData>> windows) {
        // A null publisher, or one without a publish view, leaves publishView null, and no
        // listener is registered.
        publishView = publisher == null ? null : publisher.getPublishView();
        if (publishView != null) {
            publishView.setConnectListener(this);
        }
    }

    @Override
    public void onUnbind() {
        if (publishView != null) {
            publishView.setConnectListener(null);
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void onChannelAdd(int subUid, SurfaceView view) {
        if (template.getLayouter() != null) {
            // Keys are the uid as a decimal string, so subUid 42 becomes "42", which
            // onChannelRemove must match to drop the same view. With no layouter the event is
            // ignored.
            template.getLayouter().getVideoViews().put(String.valueOf(subUid), view);
            template.getLayouter().notifyLayoutChanged();
        }
    }

    @Override
    public void onChannelRemove(int subUid, int reason) {
        if (template.getLayouter() != null) {
            template.getLayouter().getVideoViews().remove(String.valueOf(subUid));
            template.getLayouter().notifyLayoutChanged();
        }
    }
}

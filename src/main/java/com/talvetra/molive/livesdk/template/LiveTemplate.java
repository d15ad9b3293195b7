package com.talvetra.molive.livesdk.template;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.gui.activities.live.medialayout.MediaLayoutManager;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter;
import com.talvetra.molive.livesdk.layouter.adapter.WindowAdapter;
import com.talvetra.molive.livesdk.layouter.base.core.LayouterBase;
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.base.ITemplate;
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A link in a live room (made by TemplateFactory): the room's holder, the link's windows
 * (layouter) and what lays them out in the window container, and who hears the linked users
 * change. setLinkData hands it the room's profile link.
 */
public abstract class LiveTemplate implements ITemplate {
    protected final List<LinkObserver> linkObservers = new ArrayList<>();
    protected LayouterAdapter layoutListener;
    private LiveRoomHolder roomHolder;
    private WindowAdapter<?, ?> layouter;
    private FrameLayout layoutMedia;

    public void init(LiveRoomHolder roomHolder, WindowAdapter<?, ?> layouter, LayouterBase linkCallback,
              ViewGroup windowContainer, FrameLayout layoutMedia, LayouterAdapter layoutListener) {
        this.roomHolder = roomHolder;
        this.layouter = layouter;
        this.layoutMedia = layoutMedia;
        this.layoutListener = layoutListener;
        if (layouter != null && linkCallback != null && layouter.getLayouterCore() instanceof AbsMediaLayouter) {
            MediaLayoutManager mediaLayout = new MediaLayoutManager(roomHolder.getLiveActivity(),
                    Collections.singletonList((AbsMediaLayouter) layouter.getLayouterCore()));
            linkCallback.attach(layouter, windowContainer, mediaLayout, roomHolder.getLiveData(), roomHolder.getPlayer());
            addLinkObserver(linkCallback);
        }
    }

    public LiveRoomHolder getRoomHolder() {
        return roomHolder;
    }

    public WindowAdapter<?, ?> getLayouter() {
        return layouter;
    }

    public FrameLayout getLayoutMedia() {
        return layoutMedia;
    }

    @Override
    public Role getRole() {
        return roomHolder == null ? null : roomHolder.getRole();
    }

    public void addLinkObserver(LinkObserver observer) {
        if (observer != null && !linkObservers.contains(observer)) {
            linkObservers.add(observer);
        }
    }

    /** The room's profile link changed. */
    public void setLinkData(RoomProfileLink.DataEntity entity) {
        onLinkDataChanged(entity);
    }

    /** The linked users (in seat order) go to the link observers. */
    protected void onLinkDataChanged(RoomProfileLink.DataEntity entity) {
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> list =
                entity == null || entity.getConference_data() == null ? null : entity.getConference_data().getList();
        for (LinkObserver observer : new ArrayList<>(linkObservers)) {
            observer.onLinkListChanged(list);
        }
    }

    /** The link ends: its observers and layout go. */
    public void release() {
        for (LinkObserver observer : new ArrayList<>(linkObservers)) {
            observer.release();
        }
        linkObservers.clear();
        if (layoutListener != null) {
            layoutListener.release();
            layoutListener = null;
        }
    }
}

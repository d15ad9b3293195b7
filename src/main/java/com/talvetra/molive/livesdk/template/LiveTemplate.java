package com.talvetra.molive.livesdk.template;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.gui.activities.live.medialayout.MediaLayoutManager;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter;
import com.talvetra.molive.livesdk.layouter.adapter.WindowAdapter;
import com.talvetra.molive.livesdk.layouter.base.core.LayouterBase;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter;
import com.talvetra.molive.livesdk.publisher.Publisher;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.base.ITemplate;
import com.talvetra.molive.livesdk.template.observer.base.EventObserver;
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;
import com.talvetra.molive.livesdk.template.observer.base.ListObserver;
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider;
import com.talvetra.molive.livesdk.template.observer.base.StateObserver;
import com.talvetra.molive.livesdk.template.observer.base.WindowObserver;
import com.talvetra.molive.livesdk.template.observer.core.StateObserverSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A link in a live room (made by TemplateFactory): the room's holder, the link's windows
 * (layouter) and what lays them out in the window container, and who hears the linked users
 * change. setLinkData hands it the room's profile link. What is added to it (addObserver) hears its
 * publisher and windows until it is released.
 */
public abstract class LiveTemplate implements ITemplate {
    protected final List<LinkObserver> linkObservers = new ArrayList<>();
    /**
     * Each provider is held once; release unbinds the state observers among them.
     */
    private final List<ObserverProvider<?>> observers = new ArrayList<>();
    /** State observers bound while there was no publisher yet: bound again once it is there. */
    private final List<StateObserver<?>> boundWithoutPublisher = new ArrayList<>();
    /**
     * Maps a window id to the view it had at the last setLinkers. Insertion order gives the
     * positions reported when a window is removed.
     */
    private final Map<String, View> boundWindows = new LinkedHashMap<>();
    /**
     * Kept even before there is a publisher, so onPublisherReady can attach them later.
     */
    private final List<StateObserverSource<?>> clickObservers = new ArrayList<>();
    protected LayouterAdapter layoutListener;
    private LiveRoomHolder roomHolder;
    private BaseLayouterAdapter<?, ?> layouter;
    private FrameLayout layoutMedia;

    public void init(LiveRoomHolder roomHolder, BaseLayouterAdapter<?, ?> layouter, LayouterBase linkCallback,
              ViewGroup windowContainer, FrameLayout layoutMedia, LayouterAdapter layoutListener) {
        this.roomHolder = roomHolder;
        this.layouter = layouter;
        this.layoutMedia = layoutMedia;
        this.layoutListener = layoutListener;
        // The media layout and the link callback are wired only when a callback is given and the
        // layouter is a WindowAdapter whose core is an AbsMediaLayouter. The callback then also
        // hears link lists as a link observer.
        if (layouter instanceof WindowAdapter && linkCallback != null && layouter.getLayouterCore() instanceof AbsMediaLayouter) {
            MediaLayoutManager mediaLayout = new MediaLayoutManager(roomHolder.getLiveActivity(),
                    Collections.singletonList((AbsMediaLayouter) layouter.getLayouterCore()));
            linkCallback.attach((WindowAdapter<?, ?>) layouter, windowContainer, mediaLayout, roomHolder.getLiveData(), roomHolder.getPlayer());
            addLinkObserver(linkCallback);
        }
    }

    public LiveRoomHolder getRoomHolder() {
        return roomHolder;
    }

    public BaseLayouterAdapter<?, ?> getLayouter() {
        return layouter;
    }

    /** Lays the windows out again when their container's size changes. */
    public LayouterAdapter getLayoutListener() {
        return layoutListener;
    }

    /** The user's media in the link, or null. */
    public Publisher getPublisher() {
        // Null here; a subclass with a publisher overrides this. While it is null, state observers
        // are bound again later and click sources wait.
        return null;
    }

    /** It hears the link's publisher and windows (and, for windows, the linked users) from now on. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addObserver(ObserverProvider<?> provider) {
        // A null provider, or one already added, is ignored, so each provider is bound only once.
        if (provider == null || observers.contains(provider)) {
            return;
        }
        observers.add(provider);
        if (provider instanceof WindowObserver) {
            // A window observer also adds a list observer of its own, which hears the linked
            // users.
            addLinkObserver(((WindowObserver<?>) provider).createListObserver());
        }
        EventObserver<?> observer = provider.getObserver();
        if (observer instanceof StateObserver) {
            // It is bound now with a null publisher and remembered, so onPublisherReady binds it
            // again with the real one.
            if (getPublisher() == null) {
                boundWithoutPublisher.add((StateObserver<?>) observer);
            }
            ((StateObserver) observer).onBind(roomHolder, getPublisher(),
                    layouter == null ? null : (SparseArray) layouter.getWindowViews());
        }
    }

    /** A seat-tap source acts on the link's windows and publisher once the link has its publisher. */
    public void addClickObserver(StateObserverSource<?> source) {
        clickObservers.add(source);
        // Without a publisher the source only waits in the list; onPublisherReady attaches it.
        if (getPublisher() != null) {
            attachClickObserver(source);
        }
    }

    /** The link's publisher is there now: the seat-tap sources and state observers act on it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onPublisherReady() {
        // Iterates over copies, so the lists may change during the calls without breaking the
        // loops.
        for (StateObserverSource<?> source : new ArrayList<>(clickObservers)) {
            attachClickObserver(source);
        }
        for (StateObserver observer : new ArrayList<>(boundWithoutPublisher)) {
            // Unbound first, so every bind the observer gets is paired with an unbind.
            observer.onUnbind();
            observer.onBind(roomHolder, getPublisher(), layouter == null ? null : (SparseArray) layouter.getWindowViews());
        }
        // Once bound with the publisher, these observers are not bound again.
        boundWithoutPublisher.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void attachClickObserver(StateObserverSource source) {
        source.attach(roomHolder, getPublisher(), layouter == null ? null : (SparseArray) layouter.getWindowViews());
    }

    /** It hears the link's list and what happens to the link from now on. */
    public void addObserver(LinkObserver observer) {
        addLinkObserver(observer);
    }

    /** The linked users now (in seat order): the windows show them, the link observers hear them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setLinkers(List<? extends WindowData> linkers) {
        if (layouter != null) {
            // The windows take the new list before the observers hear it.
            layouter.setDataList((List) linkers);
        }
        for (LinkObserver observer : new ArrayList<>(linkObservers)) {
            observer.onLinkListChanged(linkers);
        }
        // Runs last, after the layouter has placed the new linkers in windows.
        notifyWindowsBound();
    }

    /** The list observers hear which window now shows which linked user (by its id in the link), and who left. */
    private void notifyWindowsBound() {
        Map<String, View> bound = new LinkedHashMap<>();
        SparseArray<? extends WindowView<?>> views = layouter == null ? null : layouter.getWindowViews();
        for (int i = 0; views != null && i < views.size(); i++) {
            String id = views.valueAt(i).getWindowId();
            // Windows without an id are not counted as bound.
            if (id != null) {
                bound.put(id, views.valueAt(i).getView());
            }
        }
        List<String> before = new ArrayList<>(boundWindows.keySet());
        for (int i = 0; i < before.size(); i++) {
            String id = before.get(i);
            // The position is the id's index in the previous order. For example, with [a, b, c]
            // before and b gone, observers get onItemRemoved(b, 1).
            int position = i;
            if (!bound.containsKey(id)) {
                // All removals are reported before any new binding.
                ListObserver.forEach(linkObservers, observer -> observer.onItemRemoved(id, position));
            }
        }
        for (Map.Entry<String, View> entry : bound.entrySet()) {
            // Views are compared by reference. An id still on the same view is not reported again;
            // a new id, or an id now on another view, is.
            if (boundWindows.get(entry.getKey()) != entry.getValue()) {
                ListObserver.forEach(linkObservers, observer -> observer.onViewBound(entry.getKey(), entry.getValue()));
            }
        }
        // The snapshot is replaced, so the next call compares against this one.
        boundWindows.clear();
        boundWindows.putAll(bound);
    }

    public FrameLayout getLayoutMedia() {
        return layoutMedia;
    }

    @Override
    public Role getRole() {
        return roomHolder == null ? null : roomHolder.getRole();
    }

    public void addLinkObserver(LinkObserver observer) {
        // Null and duplicate observers are ignored, so each observer hears each change once.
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
        // A null entity, or one without conference data, sends observers a null list rather than
        // an empty one.
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> list =
                entity == null || entity.getConference_data() == null ? null : entity.getConference_data().getList();
        for (LinkObserver observer : new ArrayList<>(linkObservers)) {
            observer.onLinkListChanged(list);
        }
    }

    /** The link ends: its observers and layout go. */
    public void release() {
        // Only state observers are unbound; other providers are just dropped.
        for (ObserverProvider<?> provider : new ArrayList<>(observers)) {
            if (provider.getObserver() instanceof StateObserver) {
                ((StateObserver<?>) provider.getObserver()).onUnbind();
            }
        }
        observers.clear();
        boundWithoutPublisher.clear();
        for (StateObserverSource<?> source : new ArrayList<>(clickObservers)) {
            source.release();
        }
        clickObservers.clear();
        for (LinkObserver observer : new ArrayList<>(linkObservers)) {
            observer.release();
        }
        linkObservers.clear();
        // Set to null so a second release does not release the listener again.
        if (layoutListener != null) {
            layoutListener.release();
            layoutListener = null;
        }
    }
}

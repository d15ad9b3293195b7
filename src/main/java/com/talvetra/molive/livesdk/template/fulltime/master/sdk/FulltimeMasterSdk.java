/*
 * Drives a full-time link over the media SDK. A room holder is attached first, then observers are
 * registered. Click observers and state observers are kept in their own lists, and state observers
 * and plugins are also added as link observers. Once the SDK wrapper is set, every click observer
 * is attached and every state observer bound to it with the current windows. Profile updates push
 * the conference list to link observers. Connect applications post to the server and move the
 * status holder to Apply on success.
 */
package com.talvetra.molive.livesdk.template.fulltime.master.sdk;

import android.util.SparseArray;

import com.talvetra.molive.api.ConnectApplyRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.livesdk.chain.error.TaskChainException;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider;
import com.talvetra.molive.livesdk.template.observer.base.StateObserver;
import com.talvetra.molive.livesdk.template.fulltime.slaver.plugin.SlaverPlugin;
import com.talvetra.molive.livesdk.template.observer.core.StateObserverSource;
import com.talvetra.molive.mediasdk.template.ErrorType;
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate;
import com.talvetra.molive.mediasdk.template.MediaTemplateBuilder;
import com.talvetra.molive.mediasdk.template.TemplateErrorHandler;
import com.talvetra.molive.mediasdk.wrapper.MediaSdkWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-time link run by the media SDK in a room (its holder, the link's config): the room's
 * profile link goes to its link observers, its layout provider places the linked users in their
 * windows, and a viewer applies to link through it (its status holder follows the application).
 */
public class FulltimeMasterSdk<D> extends MediaSdkTemplate<D> {
    /**
     * Set by attach. Until then, plugins, observers and applyConnect all see a null room.
     */
    private LiveRoomHolder liveRoomHolder;
    /**
     * Moved to Apply when a connect application succeeds.
     */
    private final StatusHolder statusHolder = new StatusHolder();
    private final List<StateObserverSource<MediaSdkWrapper>> clickObservers = new ArrayList<>();
    private final List<StateObserver<MediaSdkWrapper>> stateObservers = new ArrayList<>();
    private MediaTemplateBuilder.LayoutProvider layoutProvider;
    private TemplateErrorHandler<D> errorHandler;
    private MediaSdkWrapper mediaWrapper;

    public FulltimeMasterSdk(D chainData) {
        super(chainData);
    }

    public void attach(LiveRoomHolder liveRoomHolder) {
        this.liveRoomHolder = liveRoomHolder;
    }

    public LiveRoomHolder getLiveRoomHolder() {
        return liveRoomHolder;
    }

    public LiveRoomHolder getLinkConfig() {
        return liveRoomHolder;
    }

    public StatusHolder getStatusHolder() {
        return statusHolder;
    }

    public MediaSdkWrapper getMediaWrapper() {
        return mediaWrapper;
    }

    /** The viewer's publisher once linked (null: not linked); the observers take it. */
    public void setMediaWrapper(MediaSdkWrapper wrapper) {
        mediaWrapper = wrapper;
        // Clearing the wrapper unbinds no one; observers are only told of a non-null wrapper.
        if (wrapper == null) {
            return;
        }
        // Fetched once so every observer gets the same windows. With no layout provider this is an
        // empty array.
        SparseArray<WindowView<WindowData>> windows = getWindows();
        // Iterating over copies lets an observer add others during the callback without a
        // ConcurrentModificationException.
        for (StateObserverSource<MediaSdkWrapper> observer : new ArrayList<>(clickObservers)) {
            observer.attach(liveRoomHolder, wrapper, windows);
        }
        for (StateObserver<MediaSdkWrapper> observer : new ArrayList<>(stateObservers)) {
            observer.onBind(liveRoomHolder, wrapper, windows);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addLinkObserver(LinkObserver observer) {
        super.addLinkObserver(observer);
        // A plugin gets this template, the room and the wrapper as they are at this moment. One
        // added before attach or before linking therefore gets nulls, and with a null room its
        // taps do nothing.
        if (observer instanceof SlaverPlugin) {
            ((SlaverPlugin<MediaSdkWrapper>) observer).attach(this, liveRoomHolder, mediaWrapper);
        }
    }

    /** The link's windows, by seat. */
    @SuppressWarnings("unchecked")
    public SparseArray<WindowView<WindowData>> getWindows() {
        // Returns a fresh empty array when no provider is set, so callers never get null.
        return layoutProvider == null ? new SparseArray<>() : (SparseArray<WindowView<WindowData>>) layoutProvider.getWindows();
    }

    public void setLayoutProvider(MediaTemplateBuilder.LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    public void setErrorHandler(TemplateErrorHandler<D> errorHandler) {
        this.errorHandler = errorHandler;
    }

    /** What handles the taps on the link's windows. */
    public void addClickObserver(StateObserverSource<MediaSdkWrapper> observer) {
        if (observer != null) {
            clickObservers.add(observer);
        }
    }

    /** Hears the link: its users (a list observer), its publisher taken and let go (a state observer). */
    @SuppressWarnings("unchecked")
    public void addStateObserver(LinkObserver observer) {
        if (observer == null) {
            return;
        }
        // Only StateObserver instances receive onBind and onUnbind. Every non-null observer, state
        // or not, is also registered as a link observer.
        if (observer instanceof StateObserver) {
            stateObservers.add((StateObserver<MediaSdkWrapper>) observer);
        }
        addLinkObserver(observer);
    }

    public void addStateObserver(ObserverProvider<MediaSdkWrapper> provider) {
        if (provider != null) {
            addStateObserver(provider.getObserver());
        }
    }

    public void updateProfile(RoomProfileLink.DataEntity data) {
        for (LinkObserver observer : new ArrayList<>(linkObservers)) {
            // A null entity, or one without conference data, reaches each observer as a null list
            // rather than an empty one.
            observer.onLinkListChanged(data == null || data.getConference_data() == null ? null : data.getConference_data().getList());
        }
    }

    /** The linked users go to their windows. */
    public void updateWindows(List<?> users) {
        if (layoutProvider != null) {
            layoutProvider.updateWindows(users);
        }
    }

    /** The camera and microphone were granted (the link may go on by video). */
    public void onPermissionGranted(int requestCode) {
        if (mediaWrapper != null) {
            mediaWrapper.setVideoEnabled(true);
        }
    }

    @Override
    public void applyConnect(String src, int position, boolean linkTypeOne) {
        // With no attached room, the request goes out with a null room id.
        String roomId = liveRoomHolder == null ? null : liveRoomHolder.getRoomId();
        new ConnectApplyRequest(roomId, src, position).postHeadSafe(new ResponseCallback<BaseApiBean>() {
            @Override
            public void onSuccess(BaseApiBean bean) {
                // Only a successful response moves the status; a failure leaves it as it was.
                statusHolder.setStatus(StatusHolder.Status.Apply);
            }

            @Override
            public void onError(int ec, String em) {
                // The error handler gets the first chance, with an ApplyConnectChainError wrapping
                // the server message and code. The message is toasted when there is no handler or
                // the handler returns false.
                if (errorHandler == null || !errorHandler.onError(FulltimeMasterSdk.this, ErrorType.ApplyConnectChainError,
                        new TaskChainException(em, ec))) {
                    ToastUtils.show(em);
                }
            }
        });
    }

    @Override
    public void release() {
        // After the base release, click observers are released, then state observers unbound, then
        // link observers released. The wrapper is dropped last, while the observer lists
        // themselves are kept.
        super.release();
        for (StateObserverSource<MediaSdkWrapper> observer : new ArrayList<>(clickObservers)) {
            observer.release();
        }
        for (StateObserver<MediaSdkWrapper> observer : new ArrayList<>(stateObservers)) {
            observer.onUnbind();
        }
        for (LinkObserver observer : new ArrayList<>(linkObservers)) {
            observer.release();
        }
        mediaWrapper = null;
    }
}

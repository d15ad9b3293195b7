/*
 * Builds and feeds a live-room link layer: attachRoom sets up the seat layouter and the layer
 * view, and the first room profile builds the link template over the room's media. onAttach first
 * replays the profile and profile link already held in the room's live data, then the event
 * handlers take later ones. A profile or profile link is handled only when it is a different
 * object from the last one handled. Subclasses supply the parts and hear each profile change; the
 * accessors expose what was built.
 */
package com.talvetra.molive.connect.common.audience;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.common.ConnectCallback;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.livesdk.base.TemplateFactory;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.LiveTemplate;
import com.talvetra.molive.livesdk.template.base.ITemplate;

/**
 * A new-link component of the live room: the link's layer over the media (W) with the windows of
 * the link's seats (L), and its link template (T), put together when the room's profile first
 * comes. It takes the room's profile and profile link, also those that came before it was attached.
 */
public abstract class LinkLayerComponent<T extends LiveTemplate, W extends ConnectCallback, L extends BaseLayouterAdapter<?, ?>>
        extends AbsComponent<Object> {
    private ILiveActivity liveActivity;
    private PhoneLiveViewHolder holder;
    private W layer;
    private L layouter;
    private T linkTemplate;
    /**
     * The last profile and profile link handled; they are compared by reference, so an equal but
     * new object counts as a change.
     */
    private RoomProfile.DataEntity roomProfile;
    private RoomProfileLink.DataEntity profileLink;

    protected LinkLayerComponent() {
        super(null, null);
    }

    protected abstract L newLayouter();

    protected abstract W newLayer(WindowContainerView windowContainerView);

    protected abstract T newTemplate();

    protected abstract AudienceConfig linkConfig();

    /** The user's role in the link. */
    protected abstract ITemplate.Role linkRole();

    /** The template is put together here: what lays its windows out is added. */
    protected void onFactory(TemplateFactory factory, LiveRoomHolder roomHolder) {
    }

    /** The room's profile came (first: the template is new). */
    protected abstract void onProfile(RoomProfile.DataEntity profile, boolean first);

    protected abstract void onProfileLink(RoomProfileLink.DataEntity profileLink);

    /**
     * Must run before onAttach, because onAttach and createLinkTemplate read liveActivity, holder,
     * layer and layouter without null checks.
     */
    protected void attachRoom(ILiveActivity liveActivity, WindowContainerView windowContainerView, PhoneLiveViewHolder holder) {
        this.liveActivity = liveActivity;
        this.holder = holder;
        layouter = newLayouter();
        layer = newLayer(windowContainerView);
    }

    @Override
    public Activity getActivity() {
        return liveActivity == null ? null : liveActivity.getNomalActivity();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The profile goes first so the template exists when the profile link is replayed; in the
        // other order the held link would be dropped.
        onInitProfile(new OnInitProfileEvent(liveActivity.getLiveData().getProfile()));
        onInitProfileLink(new OnInitProfileLinkEvent(liveActivity.getLiveData().getProfileLink()));
    }

    @OnCmpEvent
    public void onInitProfile(OnInitProfileEvent event) {
        RoomProfile.DataEntity profile = event.getData();
        // A repeat of the same object is skipped, so the replay in onAttach and a later event
        // carrying the same profile call onProfile only once.
        if (profile == null || profile == roomProfile) {
            return;
        }
        roomProfile = profile;
        // The template is built only on the first non-null profile, and it is built before
        // onProfile, so the subclass sees it even when first is true.
        boolean first = linkTemplate == null;
        if (first) {
            createLinkTemplate();
        }
        onProfile(profile, first);
    }

    @OnCmpEvent
    public void onInitProfileLink(OnInitProfileLinkEvent event) {
        // A profile link that arrives before any template exists is not stored, so only a later,
        // different object reaches onProfileLink.
        if (event.getData() != null && linkTemplate != null && event.getData() != profileLink) {
            profileLink = event.getData();
            onProfileLink(profileLink);
        }
    }

    @SuppressWarnings("unchecked")
    private void createLinkTemplate() {
        // The config's mode, live mode and business type go into the room holder, so linkConfig
        // must return non-null here.
        AudienceConfig config = linkConfig();
        LiveRoomHolder roomHolder = new LiveRoomHolder(liveActivity);
        roomHolder.setRole(linkRole());
        roomHolder.setMode(config.getMode());
        roomHolder.setLiveMode(config.getLiveMode());
        roomHolder.setBusinessType(config.getBusinessType());
        roomHolder.setSrc(liveActivity.getLiveData().getSrc());
        FrameLayout container = layer.getContainer();
        TemplateFactory factory = new TemplateFactory().setDataHolder(roomHolder).setTemplate(newTemplate())
                .setLayouter(layouter).setLayoutMedia(holder.layoutMedia).setWindowContainer(container)
                .setLayoutListener(new LayouterAdapter(layouter, roomHolder, container));
        // Subclasses add to the factory or the room holder here, before build reads them.
        onFactory(factory, roomHolder);
        linkTemplate = (T) factory.build();
        // The layouter gets the layer's container only after the template is built from it.
        layouter.setContainer(container);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The layer's container is taken out of its parent view so it does not stay on screen
        // after detach; it is skipped if there is no layer, no container or no ViewGroup parent.
        if (layer != null && layer.getContainer() != null && layer.getContainer().getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getContainer().getParent()).removeView(layer.getContainer());
        }
    }

    protected W getLayer() {
        return layer;
    }

    protected T getLinkTemplate() {
        return linkTemplate;
    }

    protected L getLayouter() {
        return layouter;
    }

    protected RoomProfile.DataEntity getRoomProfile() {
        return roomProfile;
    }

    protected RoomProfileLink.DataEntity getLinkEntity() {
        return profileLink;
    }

    public ILiveActivity getLiveActivity() {
        return liveActivity;
    }

    public PhoneLiveViewHolder getHolder() {
        return holder;
    }
}

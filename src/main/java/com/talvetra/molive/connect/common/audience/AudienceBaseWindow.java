package com.talvetra.molive.connect.common.audience;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.common.ConnectCallback;
import com.talvetra.molive.connect.common.mode.ModeComponent;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.livesdk.base.TemplateFactory;
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.base.ITemplate;
import com.talvetra.molive.livesdk.template.fulltime.master.FullTimeTemplate;
import com.talvetra.molive.media.publish.PublishView;

/**
 * A new-link anchor component: the anchor's full-time link template on the room's push (T), the
 * link's layer over the media (W) and the windows of the link's seats there (L). It follows the
 * room's profile and profile link.
 */
public abstract class AudienceBaseWindow<T extends FullTimeTemplate, W extends ConnectCallback, L extends BaseLayouterAdapter<?, ?>>
        extends LinkLayerComponent<T, W, L> implements ModeComponent {
    /**
     * createTemplate reads this, so a template made before attach gets null.
     */
    private PublishView publishView;

    /** The link's layer over the media (the windows' container). */
    protected abstract W createWindowComponent(WindowContainerView host);

    /** The seats' windows. */
    protected abstract L createLinkLayouter();

    protected abstract AudienceConfig createLiveConfig();

    protected ConferenceMediaLayouter<?, ?> getLayouterFactory() {
        // newLayouter casts this to L. An override must return a BaseLayouterAdapter, or the cast
        // throws.
        return createLinkLayouter();
    }

    /** The link template (created once). */
    @SuppressWarnings("unchecked")
    protected T createTemplate() {
        // Unchecked cast: a subclass whose T is narrower than FullTimeTemplate must override this,
        // or the mismatch only shows where the T is used.
        return (T) new FullTimeTemplate(publishView);
    }

    /** The template is put together here: what lays its windows out is added. */
    protected void onTemplateFactoryCreated(TemplateFactory templateFactory) {
    }

    /** The room's profile came: the link template is there. */
    protected void onProfileLoaded(RoomProfile.DataEntity profile) {
    }

    /** The room's profile came (the first time too, after onProfileLoaded). */
    protected void onProfileUpdated(RoomProfile.DataEntity profile) {
    }

    /** The room's linked users. */
    protected void onLinkProfileLoaded(RoomProfileLink.DataEntity entity) {
    }

    @Override
    public void attach(ILiveActivity liveActivity, WindowContainerView windowContainerView, PublishView publishView, PhoneLiveViewHolder viewHolder) {
        // Stored before attachRoom runs, so anything built from createTemplate there already has
        // the view.
        this.publishView = publishView;
        attachRoom(liveActivity, windowContainerView, viewHolder);
    }

    @Override
    public void onComponentSwitched(String previousModeName) {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected L newLayouter() {
        return (L) getLayouterFactory();
    }

    @Override
    protected W newLayer(WindowContainerView windowContainerView) {
        return createWindowComponent(windowContainerView);
    }

    @Override
    protected T newTemplate() {
        return createTemplate();
    }

    @Override
    protected AudienceConfig linkConfig() {
        return createLiveConfig();
    }

    @Override
    protected ITemplate.Role linkRole() {
        // This component always takes the anchor role.
        return ITemplate.Role.Anchor;
    }

    @Override
    protected void onFactory(TemplateFactory factory, LiveRoomHolder roomHolder) {
        onTemplateFactoryCreated(factory);
    }

    @Override
    protected void onProfile(RoomProfile.DataEntity profile, boolean first) {
        // onProfileLoaded runs only on the first profile. onProfileUpdated runs every time, after
        // onProfileLoaded on the first.
        if (first) {
            onProfileLoaded(profile);
        }
        onProfileUpdated(profile);
    }

    @Override
    protected void onProfileLink(RoomProfileLink.DataEntity profileLink) {
        onLinkProfileLoaded(profileLink);
    }

    @Override
    public void onDetach() {
        // The template is released before super.onDetach. With no template yet, only super runs.
        if (getTemplate() != null) {
            getTemplate().release();
        }
        super.onDetach();
    }

    public PublishView getPublishView() {
        return publishView;
    }

    public T getTemplate() {
        // May be null until the template is made, as onDetach's check allows.
        return getLinkTemplate();
    }

    public L getConnectLayouter() {
        return getLayouter();
    }
}

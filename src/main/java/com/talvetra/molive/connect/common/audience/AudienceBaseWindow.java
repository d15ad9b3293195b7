package com.talvetra.molive.connect.common.audience;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.common.ConnectCallback;
import com.talvetra.molive.connect.common.mode.ModeComponent;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.livesdk.base.TemplateFactory;
import com.talvetra.molive.livesdk.layouter.base.ConferenceMediaLayouter;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.listener.LayouterAdapter;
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
        extends AbsComponent<Object> implements ModeComponent {
    private ILiveActivity liveActivity;
    private PublishView publishView;
    private PhoneLiveViewHolder holder;
    private W windowComponent;
    private L connectLayouter;
    private T template;
    private RoomProfile.DataEntity roomProfile;
    private RoomProfileLink.DataEntity profileLink;

    public AudienceBaseWindow() {
        super(null, null);
    }

    /** The link's layer over the media (the windows' container). */
    protected abstract W createWindowComponent(WindowContainerView host);

    /** The seats' windows. */
    protected abstract L createLinkLayouter();

    protected abstract AudienceConfig createLiveConfig();

    protected ConferenceMediaLayouter<?, ?> getLayouterFactory() {
        return createLinkLayouter();
    }

    /** The link template (created once). */
    @SuppressWarnings("unchecked")
    protected T createTemplate() {
        return (T) new FullTimeTemplate(publishView);
    }

    /** The template is put together here: what lays its windows out is added. */
    protected void onTemplateFactoryCreated(TemplateFactory templateFactory) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(ILiveActivity liveActivity, WindowContainerView windowContainerView, PublishView publishView, PhoneLiveViewHolder viewHolder) {
        this.liveActivity = liveActivity;
        this.publishView = publishView;
        this.holder = viewHolder;
        connectLayouter = (L) getLayouterFactory();
        windowComponent = createWindowComponent(windowContainerView);
    }

    @Override
    public void onComponentSwitched(String previousModeName) {
    }

    @Override
    public Activity getActivity() {
        return liveActivity == null ? null : liveActivity.getNomalActivity();
    }

    /** Attached after the room's data came, it takes it at once. */
    @Override
    public void onAttach() {
        super.onAttach();
        onInitProfile(new OnInitProfileEvent(liveActivity.getLiveData().getProfile()));
        onInitProfileLink(new OnInitProfileLinkEvent(liveActivity.getLiveData().getProfileLink()));
    }

    @OnCmpEvent
    public void onInitProfile(OnInitProfileEvent event) {
        if (event.getData() != null && template == null) {
            roomProfile = event.getData();
            createLinkTemplate();
            onProfileLoaded(roomProfile);
        }
    }

    @OnCmpEvent
    public void onInitProfileLink(OnInitProfileLinkEvent event) {
        if (event.getData() != null && template != null && event.getData() != profileLink) {
            profileLink = event.getData();
            onLinkProfileLoaded(event.getData());
        }
    }

    @SuppressWarnings("unchecked")
    private void createLinkTemplate() {
        AudienceConfig config = createLiveConfig();
        LiveRoomHolder roomHolder = new LiveRoomHolder(liveActivity);
        roomHolder.setRole(ITemplate.Role.Anchor);
        roomHolder.setMode(config.getMode());
        roomHolder.setLiveMode(config.getLiveMode());
        roomHolder.setBusinessType(config.getBusinessType());
        roomHolder.setSrc(liveActivity.getLiveData().getSrc());
        FrameLayout container = windowComponent.getContainer();
        TemplateFactory factory = new TemplateFactory().setDataHolder(roomHolder).setTemplate(createTemplate())
                .setLayouter(connectLayouter).setLayoutMedia(holder.layoutMedia).setWindowContainer(container)
                .setLayoutListener(new LayouterAdapter(connectLayouter, roomHolder, container));
        onTemplateFactoryCreated(factory);
        template = (T) factory.build();
        connectLayouter.setContainer(container);
    }

    /** The room's profile came: the link template is there. */
    protected void onProfileLoaded(RoomProfile.DataEntity profile) {
    }

    /** The room's linked users. */
    protected void onLinkProfileLoaded(RoomProfileLink.DataEntity entity) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (template != null) {
            template.release();
        }
        if (windowComponent != null && windowComponent.getContainer() != null
                && windowComponent.getContainer().getParent() instanceof ViewGroup) {
            ((ViewGroup) windowComponent.getContainer().getParent()).removeView(windowComponent.getContainer());
        }
    }

    public ILiveActivity getLiveActivity() {
        return liveActivity;
    }

    public PublishView getPublishView() {
        return publishView;
    }

    public PhoneLiveViewHolder getHolder() {
        return holder;
    }

    public T getTemplate() {
        return template;
    }

    public L getConnectLayouter() {
        return connectLayouter;
    }

    public RoomProfile.DataEntity getRoomProfile() {
        return roomProfile;
    }
}

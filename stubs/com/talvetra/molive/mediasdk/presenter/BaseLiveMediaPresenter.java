// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: the base of
// a linked anchor's presenter. Its master template, made by the presenter, runs the link with a
// publisher on the room's player while the link is enabled; the presenter's layout driver lays the
// link's windows out, and again when the player's video size changes; the room's profile link goes
// to the template.
package com.talvetra.molive.mediasdk.presenter;

import android.widget.FrameLayout;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.medialayout.MediaLayoutManager;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.livesdk.layouter.adapter.WindowAdapter;
import com.talvetra.molive.livesdk.layouter.base.core.LayouterBase;
import com.talvetra.molive.livesdk.layouter.driver.base.LayoutDriver;
import com.talvetra.molive.livesdk.room.LiveRoomHolder;
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.sdk.player.IRTCBroadcaster;
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate;
import com.talvetra.molive.mediasdk.template.TemplateChainCallback;
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper;

import java.util.Collections;

public abstract class BaseLiveMediaPresenter<L extends WindowAdapter<?, ?>, D, H extends LiveRoomHolder, T extends FulltimeMasterSdk<D>> {
    private final ILiveActivity liveActivity;
    private final DecoratePlayer player;
    private final WindowContainerView windowContainer;
    private T masterTemplate;
    private MediaWrapper publisher;
    private IRTCBroadcaster rtcPlayer;
    private final ILivePlayer.OnVideoSizeChangeListener relayout = (width, height) -> getLinkLayouter().notifyLayoutChanged();

    public BaseLiveMediaPresenter(ILiveActivity liveActivity, DecoratePlayer player, WindowContainerView windowContainer) {
        this.liveActivity = liveActivity;
        this.player = player;
        this.windowContainer = windowContainer;
    }

    public abstract T createMasterTemplate();

    public abstract TemplateChainCallback<D> createChainCallback();

    public abstract L getLinkLayouter();

    public abstract FrameLayout getMediaLayout();

    public abstract LayoutDriver<H> getLayoutDriver();

    public abstract H getLiveConfig();

    public abstract boolean isLinkEnabled();

    public abstract void bindTemplate(MediaSdkTemplate<D> template);

    /** A new master template for the room, its windows laid out by the layout driver. */
    public void initTemplate() {
        unbindTemplate();
        masterTemplate = createMasterTemplate();
        masterTemplate.attach(getLiveConfig());
        masterTemplate.setTemplateCallback(createChainCallback());
        L layouter = getLinkLayouter();
        if (getLayoutDriver() instanceof LayouterBase && layouter.getLayouterCore() instanceof AbsMediaLayouter) {
            MediaLayoutManager mediaLayout = new MediaLayoutManager(liveActivity,
                    Collections.singletonList((AbsMediaLayouter) layouter.getLayouterCore()));
            ((LayouterBase) getLayoutDriver()).attach(layouter, windowContainer, mediaLayout, liveActivity.getLiveData(), player);
            if (player != null) {
                player.addOnVideoSizeChangeListener(relayout);
            }
        }
        masterTemplate.addLinkObserver(layouter);
        bindTemplate(masterTemplate);
    }

    public T masterTemplate() {
        return masterTemplate;
    }

    public MediaWrapper publisher() {
        return publisher;
    }

    public void setPublisher(MediaWrapper publisher) {
        this.publisher = publisher;
    }

    public void setRtcPlayer(IRTCBroadcaster rtcPlayer) {
        this.rtcPlayer = rtcPlayer;
    }

    /** Runs the link with a new publisher while it is enabled and has none; stops it otherwise. */
    public void syncTemplateState() {
        if (masterTemplate == null) {
            return;
        }
        if (!isLinkEnabled()) {
            masterTemplate.stop();
        } else if (publisher == null) {
            publisher = new MediaWrapper(player);
            masterTemplate.start(publisher);
        }
    }

    public void unbindTemplate() {
        if (masterTemplate != null) {
            masterTemplate.release();
            masterTemplate = null;
        }
        if (player != null) {
            player.removeOnVideoSizeChangeListener(relayout);
        }
        publisher = null;
    }

    public void showLinkProfile(RoomProfileLink.DataEntity entity) {
        if (masterTemplate != null) {
            masterTemplate.updateProfile(entity);
        }
    }
}

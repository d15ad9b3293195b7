/*
 * Bridges live-room events to a Guinness audience view. Profile events are passed to the view, and
 * three event-bus subscribers are registered in onAttach and unregistered in onDetach. Component
 * calls return the panel's anchor card layout or gift menu. The view gets attachComponent before
 * any subscription begins, and release before the subscriptions end. The latest quit-room
 * intercept pushed to the client is cached so interceptQuitRoom can decide whether leaving the
 * room is allowed.
 */
package com.talvetra.molive.connect.guinness.audience;

import android.app.Activity;
import android.util.Log;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorCardLayout;
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbQuitRoomIntercept;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.MainThreadSubscriber;
import com.talvetra.molive.foundation.innergoto.InnerGoto;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnFirstInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.gui.activities.live.component.ktv.event.GuinnessGetAnchorListViewCall;
import com.talvetra.molive.gui.activities.live.component.ktv.event.GuinnessGetGiftUserCall;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs;

public class GuinnessAudienceComponent extends AbsComponent<GuinnessAudienceView> {

    /**
     * Pushes each slave user's thumbs count into the view as that user's status; the event is
     * dropped when no view is attached.
     */
    private MainThreadSubscriber<PbSlaveThumbs> slaveThumbsSubscriber = new MainThreadSubscriber<PbSlaveThumbs>() {
        @Override
        public void onEventMainThread(PbSlaveThumbs pbSlaveThumbs) {
            if (getView() != null)
                getView().setStatusAt(pbSlaveThumbs.getMsg().getSlaveMomoid(), pbSlaveThumbs.getMsg().getThumbs());
        }
    };

    private RoomProfile.DataEntity roomProfile;
    /**
     * Forwards a user's new follow state to the view's setMuted for that momo id, and only when a
     * view is attached.
     */
    private FollowChangedSubscriber followSubscriber = new FollowChangedSubscriber() {
        @Override
        public void onEventMainThread(FollowChangedEvent followChangedEvent) {
            if (getView() == null) return;
            getView().setMuted(followChangedEvent.getMomoId(), followChangedEvent.getFollowState());
        }
    };

    /**
     * Holds only the most recent intercept message. It stays null until the first push, and while
     * it is null quitting is not blocked.
     */
    private DownProtos.QuitRoomIntercept quitRoomIntercept = null;
    private MainThreadSubscriber<PbQuitRoomIntercept> quitRoomSubscriber = new MainThreadSubscriber<PbQuitRoomIntercept>() {
        @Override
        public void onEventMainThread(PbQuitRoomIntercept pb) {
            // Messages without a payload are ignored, so an earlier intercept stays in effect.
            if (pb == null || pb.getMsg() == null)
                return;
            quitRoomIntercept = pb.getMsg();
            Log.d("GuinnessAudienceCompone", "onEventMainThread: PbQuitRoomIntercept " + quitRoomIntercept.getNeedBlock());
        }
    };

    public GuinnessAudienceComponent(Activity activity, GuinnessAudienceView presenter) {
        super(activity, presenter);
    }

    @OnCmpEvent
    public void getProfile(OnInitProfileEvent e) {
        // The profile is kept in the field and sent to both showRoomProfile and setRoomData.
        roomProfile = e.getData();
        getView().showRoomProfile(roomProfile);
        getView().setRoomData(roomProfile);
    }

    @OnCmpEvent
    public void getLink(OnInitProfileLinkEvent e) {
        if (getView() == null) return;
        getView().showRoomProfile(e.getData());
    }

    @OnCmpEvent
    public void getFirstInitProfile(OnFirstInitProfileEvent e) {
        RoomProfile.DataEntity profile = e.getProfile();
        if (profile != null) {
            getView().setRoomData(profile);

        }
    }

    @OnCmpCall
    public GuinnessAnchorCardLayout getAnchorView(GuinnessGetAnchorListViewCall call) {
        // Only the panel implementation exposes the controller, so any other view type yields
        // null.
        if (getView() == null || !(getView() instanceof GuinnessAudiencePanel))
            return null;
        // Any exception while reaching the nested card layout, such as an unset list layout, is
        // swallowed and null is returned.
        try {
            return ((GuinnessAudiencePanel) getView()).getController().anchorListLayout.getMGuinnessAnchorCardLayout();
        } catch (Exception e) {
        }
        return null;
    }

    @OnCmpCall
    public GiftMenuPanel getGift(GuinnessGetGiftUserCall call) {
        if (getView() == null || !(getView() instanceof GuinnessAudiencePanel))
            return null;
        // Returns the menu the panel built last, or null if none has been shown or the panel was
        // released.
        return ((GuinnessAudiencePanel) getView()).getGiftMenu();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The view is bound to this component before any subscriber can deliver an event to it.
        getView().attachComponent(this);
        slaveThumbsSubscriber.register();
        followSubscriber.register();
        quitRoomSubscriber.register();
    }

    // returns false and opens the server's action when quitting the room is to be blocked
    public boolean interceptQuitRoom() {
        if (quitRoomIntercept != null && quitRoomIntercept.getNeedBlock()) {
            InnerGoto.execute(quitRoomIntercept.getAction(), getActivity());
            return false;
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the view first, which for the panel also drops its cached gift menu, then stops
        // all three subscribers.
        getView().release();
        slaveThumbsSubscriber.unregister();
        followSubscriber.unregister();
        quitRoomSubscriber.unregister();
    }


}

/*
 * Connects the live-room event system to a GuinnessPlayerView. Profile and link events are handed
 * to the view, and while the component is attached, two subscribers forward per-slave thumbs
 * values and star kick messages. onAttach first gives the view this component and then registers
 * both subscribers. onDetach releases the view and then unregisters them.
 */
package com.talvetra.molive.connect.guinness.player;

import android.app.Activity;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.common.component.common.evet.annotation.Sticky;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuinnessStarKick;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnFirstInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileLinkEvent;
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs;

public class GuinnessEventComponent extends AbsComponent<GuinnessPlayerView> {
    public GuinnessEventComponent(Activity activity, GuinnessPlayerView iView) {
        super(activity, iView);
    }

    /**
     * The status from the event source is applied even when the event carries no profile. Room
     * data is set only when a profile is present.
     */
    @OnCmpEvent
    public void getFirstInitProfile(OnFirstInitProfileEvent event) {
        if (getView() == null) {
            return;
        }
        getView().setStatus(event.getSrc());
        if (event.getProfile() == null) {
            return;
        }
        getView().setRoomData(event.getProfile());
    }

    /**
     * Casts the event payload to the link entity and shows it through the view.
     */
    @OnCmpEvent(sticky = Sticky.Sticky)
    public void getLink(OnInitProfileLinkEvent event) {
        if (getView() == null) {
            return;
        }
        getView().showRoomProfile((RoomProfileLink.DataEntity) event.getData());
    }

    @OnCmpEvent(sticky = Sticky.Sticky)
    public void getProfile(OnInitProfileEvent event) {
        if (event == null || event.getData() == null) {
            return;
        }
        getView().setRoomData((RoomProfile.DataEntity) event.getData());
    }

    @Override
    public void onAttach() {
        super.onAttach();
        getView().attachComponent(this);
        slaveThumbsListener.register();
        guinnessKickListener.register();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getView().release();
        slaveThumbsListener.unregister();
        guinnessKickListener.unregister();
    }

    /**
     * Passes the slave momoid and its thumbs value to setStatusAt, and skips the event when no
     * view is attached.
     */
    private EventSubscriber3<PbSlaveThumbs> slaveThumbsListener = new EventSubscriber3<PbSlaveThumbs>() {
        @Override
        public void onEventMainThread(PbSlaveThumbs event) {
            if (getView() != null) {
                getView().setStatusAt(event.getMsg().getSlaveMomoid(), event.getMsg().getThumbs());
            }
        }
    };

    /**
     * A star kick closes the connection through the view's closeOnStarKick.
     */
    private EventSubscriber3<PbGuinnessStarKick> guinnessKickListener = new EventSubscriber3<PbGuinnessStarKick>() {
        @Override
        public void onEventMainThread(PbGuinnessStarKick event) {
            getView().closeOnStarKick();
        }
    };
}

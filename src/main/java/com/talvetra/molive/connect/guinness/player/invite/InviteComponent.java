/*
 * Listens for host invite-link messages while attached and drives the InviteView. Type 0 stores
 * the host and room in the shared InviteData and shows the invite with its countdown and icon.
 * Type 1 clears that data and dismisses the popup with a cancel toast. Other components read the
 * same InviteData through a component call. onAttach gives the view this component before
 * registering the listener, and onDetach hides the invite and unregisters it.
 */
package com.talvetra.molive.connect.guinness.player.invite;

import android.app.Activity;

import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuinnessHostInviteLink;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent;

public class InviteComponent extends AbsComponent<InviteView> {

    EventSubscriber3<PbGuinnessHostInviteLink> linkListener = new EventSubscriber3<PbGuinnessHostInviteLink>() {
        @Override
        public void onEventMainThread(PbGuinnessHostInviteLink event) {
            // A message that arrives with no view is dropped, and inviteData is left as it was.
            if (getView() == null) {
                return;
            }
            // Types other than 0 and 1 are ignored.
            if (event.getMsg().getType() == 0) {
                inviteData.setHostId(event.getMsg().getHostId()).setRoomId(event.getMsg().getHostRoomid());
                getView().showInvite(event.getMsg().getCountDown(), event.getMsg().getHostId(), event.getMsg().getHostRoomid(), event.getMsg().getIcon());

            } else if (event.getMsg().getType() == 1) {
                ToastUtils.show("主持人取消邀请");
                inviteData.clear();
                getView().dismissPopup();
            }
        }
    };

    /**
     * One instance for the component's life, cleared in place, so callers that kept it from
     * getGuinnessInviteData see later updates.
     */
    private InviteData inviteData = new InviteData();

    public InviteComponent(Activity activity, InviteView view) {
        super(activity, view);
    }

    @OnCmpCall
    public InviteData getGuinnessInviteData(GuinnessInviteDataCall event) {
        return inviteData;
    }

    @OnCmpEvent
    public void getProfile(OnInitProfileEvent event) {
        if (event != null && event.getData() != null) {
            getView().setProfileRoomId(event.getData().getRoomid());
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Set before the listener registers because showInvite reads the component's activity to
        // check orientation.
        getView().setComponent(this);
        linkListener.register();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getView().hideInvite();
        linkListener.unregister();
    }
}

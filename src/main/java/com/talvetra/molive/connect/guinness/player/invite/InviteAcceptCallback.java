/*
 * Handles a successful accept-invite request. It closes the presenter's popup and countdown, sends
 * an unbind-as-release event through the component's dispatcher, then switches the anchor connect
 * mode. Errors fall to the base callback.
 */
package com.talvetra.molive.connect.guinness.player.invite;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.connect.baseconnect.event.ConnectUnbindDealAsReleaseEvent;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;

class InviteAcceptCallback extends ResponseCallback<BaseApiBean> {
    final InviteClickListener clickListener;

    InviteAcceptCallback(InviteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(BaseApiBean bean) {
        clickListener.presenter.dismissPopup();
        clickListener.presenter.component.getDispatcher().sendEvent(new ConnectUnbindDealAsReleaseEvent(true));
        AnchorModeManagerEvents.changeConnectMode(25);
    }
}

/*
 * Confirm-button handler for the invite popup. It logs the click, then posts an accept-invite
 * request built from the viewer's profile room and the host's id and room, held by the presenter's
 * component.
 */
package com.talvetra.molive.connect.guinness.player.invite;

import android.view.View;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.api.GuinnessAcceptInviteRequest;

class InviteClickListener implements View.OnClickListener {
    final InvitePresenter presenter;

    InviteClickListener(InvitePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        MomoAutoTrackerHelper.trackViewOnClick(v);
        new GuinnessAcceptInviteRequest(presenter.profileRoomId, presenter.hostId, presenter.hostRoomId).holdBy(presenter.component).postHeadSafe(new InviteAcceptCallback(this));
    }
}

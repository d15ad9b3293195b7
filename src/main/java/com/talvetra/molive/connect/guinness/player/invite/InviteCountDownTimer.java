/*
 * Countdown for an open invite. Each tick pushes the whole seconds left to the presenter; at the
 * end the timer reference is dropped and both the popup and the floating view are hidden.
 */
package com.talvetra.molive.connect.guinness.player.invite;

import android.view.View;

import com.talvetra.molive.foundation.util.CountDownTimer2;

class InviteCountDownTimer extends CountDownTimer2 {
    final InvitePresenter presenter;

    InviteCountDownTimer(InvitePresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        // Nulled before the popup is dismissed, so the popup's dismiss listener sees no running
        // timer and does not bring the floating view back.
        presenter.countDownTimer = null;
        if (presenter.popupWindow != null) {
            presenter.popupWindow.dismiss();
        }
        if (presenter.inviteView != null) {
            presenter.inviteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        presenter.updateCountDown((int) (millisUntilFinished / 1000));
    }
}

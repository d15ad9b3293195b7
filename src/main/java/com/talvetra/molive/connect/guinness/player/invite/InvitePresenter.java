/*
 * Shows a host invite either as a popup with a confirm button or as a floating view pinned to the
 * right of the root layout. The floating view is used in landscape or after the popup closes while
 * the countdown runs. showInvite stores the host data and restarts a one-second
 * InviteCountDownTimer, and each tick updates whichever view is visible. Tapping the floating view
 * in portrait reopens the popup, and confirming the popup sends the accept request. setComponent
 * must come before showInvite or a floating-view tap, since both read the component's activity.
 */
package com.talvetra.molive.connect.guinness.player.invite;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.guinness.views.GuinnessInvitePopup;
import com.talvetra.molive.connect.guinness.views.GuinnessInviteView;
import com.talvetra.molive.foundation.util.CountDownTimer2;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.ToastUtils;

public class InvitePresenter implements InviteView {
    /**
     * Non-null only while a countdown runs; the popup's dismiss listener uses this to decide
     * whether to show the floating view.
     */
    CountDownTimer2 countDownTimer;
    GuinnessInviteView inviteView;
    GuinnessInvitePopup popupWindow;

    private RelativeLayout rootLayout;
    /**
     * Last known seconds left, replayed whenever the popup or the floating view is shown again.
     */
    private int countDown;
    String profileRoomId;
    String hostId;
    String hostRoomId;
    private String icon;
    AbsComponent component;

    public InvitePresenter(RelativeLayout layout) {
        this.rootLayout = layout;
    }

    /**
     * Only a showing popup and a visible floating view are updated; hidden ones catch up through
     * the replay in showPopup and showInviteView.
     */
    void updateCountDown(int tip) {
        countDown = tip;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setCountdown(tip);
        }
        if (inviteView != null && inviteView.getVisibility() == View.VISIBLE) {
            inviteView.setCountdown(tip);
        }
    }

    private void showPopup() {
        if (popupWindow == null) {
            createPopup();
        }
        popupWindow.show(rootLayout.getRootView());
        // A newly shown popup gets the current count at once instead of waiting up to a second for
        // the next tick.
        updateCountDown(countDown);
    }

    private void createPopup() {
        popupWindow = new GuinnessInvitePopup(ScreenUtils.getContext());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // While the countdown is still running, fall back to the floating invite view.
                if (countDownTimer != null) {
                    showInviteView();
                }
            }
        });
        popupWindow.setConfirmListener(new InviteClickListener(this));
    }

    private void showInviteView() {
        if (inviteView == null) {
            inviteView = new GuinnessInviteView(ScreenUtils.getContext());
            inviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MomoAutoTrackerHelper.trackViewOnClick(v);
                    if (ScreenUtils.isLandscape(component.getActivity())) {
                        ToastUtils.show("横屏直播无法接受活动连线，请切换到竖屏直播");
                        return;
                    }
                    // Hidden before the popup opens, so only one of the two is on screen.
                    inviteView.setVisibility(View.GONE);
                    showPopup();
                }
            });
        }
        // The view is created once and reused; it is added again only after hideInvite has removed
        // it from the layout.
        if (inviteView.getParent() == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = ScreenUtils.dpToPx(175 + 52.5f);
            rootLayout.addView(inviteView, layoutParams);
        }
        inviteView.setVisibility(View.VISIBLE);
        inviteView.setIcon(icon);
        updateCountDown(countDown);
    }


    @Override
    public void hideInvite() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer was cancelled but its reference kept, so this dismiss runs the listener's
        // showInviteView before the lines below hide and remove the floating view.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (inviteView != null) {
            inviteView.setVisibility(View.GONE);
            if (rootLayout != null) {
                rootLayout.removeView(inviteView);
            }
        }
    }

    @Override
    public void showInvite(int countDown, String hostId, String roomId, String icon) {
        this.hostId = hostId;
        this.hostRoomId = roomId;
        this.icon = icon;
        // A new invite replaces a running one, and the old timer is cancelled so only one ticks.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Stored before either view is shown, so both display the new count.
        updateCountDown(countDown);
        // In landscape the invite appears only as the floating view, with a toast asking the user
        // to switch to portrait.
        if (ScreenUtils.isLandscape(component.getActivity())) {
            showInviteView();
            ToastUtils.show("横屏直播无法接受活动连线，请切换到竖屏直播");
        } else {
            showPopup();
        }
        // Seconds are multiplied as a long into milliseconds, so 30 becomes 30000 ms with a tick
        // every 1000 ms.
        countDownTimer = new InviteCountDownTimer(this, countDown * 1000L, 1000);
        countDownTimer.start();

    }

    @Override
    public void setComponent(AbsComponent component) {
        this.component = component;
    }

    @Override
    public void setProfileRoomId(String roomId) {
        profileRoomId = roomId;
    }

    @Override
    public void dismissPopup() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Unlike hideInvite, the floating view stays attached but hidden, ready for reuse.
        if (inviteView != null) {
            inviteView.setVisibility(View.GONE);
        }
    }
}

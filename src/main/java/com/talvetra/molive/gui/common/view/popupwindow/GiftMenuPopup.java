/*
 * Shows a linked guest's menu as a full-width popup at the bottom of a parent view.
 * setGiftMenuData stores the panel. The gift button sends that panel in a show-gift-menu event,
 * then closes the popup. show() fills in the name, shows the follow button only for a guest who
 * can be followed, and binds that button to a follow request. When the request succeeds, the
 * button hides and the listener hears that the guest is followed.
 */
package com.talvetra.molive.gui.common.view.popupwindow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.UserRelationFollowRequest;
import com.talvetra.molive.api.beans.UserRelationFollow;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.friends.FriendsConnectWindowView;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;
import com.talvetra.molive.sdk.R;

/**
 * A linked guest's menu: their name, a gift button (opens the gift menu with the panel) and a
 * follow button for a guest the user may follow.
 */
public class GiftMenuPopup extends PopupWindow {

    /** Hears a guest's follow state change here (true: followed). */
    public interface PopupListener {
        void onStatusChanged(String momoId, boolean followed);
    }

    private final ILiveActivity liveActivity;
    private final TextView nameView;
    private final TextView followView;
    private GiftMenuPanel panel;
    private PopupListener popupListener;
    private String showId;

    public GiftMenuPopup(ILiveActivity liveActivity, String roomId) {
        // Inflated without a parent; the last argument makes the popup focusable.
        super(View.inflate(liveActivity.getLiveContext(), R.layout.hani_popup_gift_menu, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.liveActivity = liveActivity;
        nameView = getContentView().findViewById(R.id.gift_menu_name);
        followView = getContentView().findViewById(R.id.gift_menu_follow);
        getContentView().findViewById(R.id.gift_menu_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever panel is stored when the button is tapped, so setGiftMenuData
                // must run before that.
                CmpDispatcher.getInstance().sendEvent(new GiftMenuActionEvent("show_gift_menu", panel));
                dismiss();
            }
        });
    }

    /** The panel the gift button opens; videoMode: the guest links with video. */
    public void setGiftMenuData(GiftMenuPanel panel, boolean videoMode) {
        this.panel = panel;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
    }

    /** Shows the guest's menu at the bottom of the page. */
    public void show(View parent, final FriendsConnectWindowView.FriendsWindowInfo info) {
        // A null info clears the name and hides the follow button.
        nameView.setText(info == null ? null : info.nickName);
        followView.setVisibility(info != null && info.canFollow ? View.VISIBLE : View.GONE);
        // Bound again on each show, so the click uses this call's info.
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the guest's id, a fixed follow source and the live data's src, and the
                // request is held by the live page's life holder.
                new UserRelationFollowRequest(info.momoId, "src_follow_guest", liveActivity.getLiveData().getSrc(), 0).holdBy(liveActivity.getLiveLifeHolder())
                        .postHeadSafe(new ResponseCallback<UserRelationFollow>() {
                            @Override
                            public void onSuccess(UserRelationFollow data) {
                                // Only a success hides the button and notifies the listener; after
                                // a failure nothing changes and the button stays visible.
                                followView.setVisibility(View.GONE);
                                if (popupListener != null) {
                                    popupListener.onStatusChanged(info.momoId, true);
                                }
                            }
                        });
            }
        });
        // Shown at the bottom of the parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}

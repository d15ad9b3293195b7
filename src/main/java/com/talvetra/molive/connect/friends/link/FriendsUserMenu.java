/*
 * Audience-side video connect manager for friend windows, which reports itself as non-anchor and
 * in video mode. Clicks on a window open either a per-window options popup or a gift panel. The
 * popup is one ConnectActionMenu, created once and reused. Close clicks and close actions are
 * reported through notifyWindowClick. Conference list updates call the parent's handling first and
 * then removeStaleWindows with the new list. getWindowList builds a fresh list of the container's
 * window children on each call.
 */
package com.talvetra.molive.connect.friends.link;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.baseconnect.ConnectActionMenu;
import com.talvetra.molive.connect.friends.FriendsConnectManager;
import com.talvetra.molive.connect.friends.FriendsConnectWindowView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;

import java.util.ArrayList;
import java.util.List;

public class FriendsUserMenu extends FriendsConnectManager {

    private ConnectActionMenu actionMenu;

    FriendsUserMenu(WindowContainerView windowContainerView, AbsLiveController liveController) {
        super(windowContainerView, liveController);
        // The header follow status is turned off as soon as the manager is constructed.
        setHeaderFollowStatus(false);
    }

    @Override
    public boolean isAnchorMode() {
        return false;
    }

    @Override
    public boolean isVideoMode() {
        return true;
    }

    @Override
    protected FriendsConnectWindowView.WindowClickListener createWindowClickListener() {
        return new FriendsConnectWindowView.WindowClickListener() {
            @Override
            public void onOptionsClick(FriendsConnectWindowView window, View v) {
                showMenu(window, v, window.getMomoId());
            }

            @Override
            public void onInfoClick(FriendsConnectWindowView window, FriendsConnectWindowView.FriendsWindowInfo info, int transitonType) {
                // For a star-mask window with info, a gift layer setting of 1 sends a centered
                // GiftMenuPanel through the dispatcher. Otherwise, including when settings are
                // missing and the value stays 0, showGiftMenu is called with the clicked info.
                if (window.isStarMask() && (info != null)) {
                    int showGiftLayer = 0;
                    if (liveController != null && liveController.getLiveData() != null && liveController.getLiveData().getSettings() != null) {
                        showGiftLayer = liveController.getLiveData().getSettings().getMultiModeShowGiftLayer();
                    }
                    if (showGiftLayer == 1) {
                        GiftMenuPanel giftMenuPanel = new GiftMenuPanel(true, info.momoId, info.avatarUrl, info.nickName, true, true, true, false);
                        giftMenuPanel.setPositionIndex(transitonType);
                        giftMenuPanel.setGravity(android.view.Gravity.CENTER);
                        CmpDispatcher.getInstance().sendEvent(new GiftMenuActionEvent("show_gift_menu", giftMenuPanel));
                    } else {
                        showGiftMenu(info, true, transitonType);
                    }
                } else if (window.isVideoMask() && windowInfo != null) {
                    showGiftMenu(windowInfo, false, transitonType);
                }
            }

            @Override
            public void onCloseClick(String mMomoId, String bizId) {
                notifyWindowClick(mMomoId);
            }
        };
    }

    private void showMenu(final FriendsConnectWindowView window, View v, String momoId) {
        if (windowContainer == null) {
            return;
        }

        if (actionMenu == null) {
            // The popup is built once with the container's context and type 13. Its mute state and
            // listeners are reset on every call, so they always refer to the latest window.
            actionMenu = new ConnectActionMenu(windowContainer.getContext(), 13);
        }
        // The mute state is captured when the menu opens, and action 1 asks for the opposite
        // state: a muted window gives onMuteChanged(id, false).
        final boolean muteActive = window.isMuteActive();
        actionMenu.setMuteState(muteActive);
        actionMenu.setActionListener(new ConnectActionMenu.ConnectActionListener() {
            @Override
            public void onAction(int actionType, String mMomoId) {
                // Action 1 toggles mute, 4 closes the window through notifyWindowClick and 8 calls
                // notifyWindowAction. Every action, including an unknown one, then dismisses the
                // menu.
                if (actionType == 1) {
                    if (actionListener != null) {
                        actionListener.onMuteChanged(mMomoId, !muteActive);
                    }
                } else if (actionType == 4) {
                    notifyWindowClick(mMomoId);
                } else if (actionType == 8) {
                    notifyWindowAction(mMomoId);
                }
                dismissMenu();
            }
        });
        actionMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The options status is reset on dismiss only for star-mask windows.
                if (window.isStarMask()) {
                    window.setOptionsStatus(false);
                }
            }
        });
        actionMenu.show(v, momoId, muteActive);

        // Set after show so the window marks its options as open only once the popup is
        // displayed.
        window.setOptionsStatus(true);
    }

    private void dismissMenu() {
        if (actionMenu != null && actionMenu.isShowing()) {
            actionMenu.dismiss();
        }
    }

    @Override
    public void updateConferenceList(RoomProfileLink.DataEntity.ConferenceDataEntity conferenceListData) {
        super.updateConferenceList(conferenceListData);
        // Stale windows are removed after the parent's update, using the same list.
        // conferenceListData must not be null, because getList is called on it directly.
        removeStaleWindows(conferenceListData.getList());
    }

    public void dismissMenuFor(String momoId) {
        // Closes the popup only when it belongs to the given momo id; an empty id, or no popup
        // yet, leaves it alone.
        if (!TextUtils.isEmpty(momoId) && actionMenu != null && momoId.equals(actionMenu.getMomoId())) {
            dismissMenu();
        }
    }

    @Override
    public List<FriendsConnectWindowView> getWindowList() {
        // Windows appear in the container's child order, and children that are not friend windows
        // are skipped. A missing container gives an empty list.
        List<FriendsConnectWindowView> windowList = new ArrayList<>();
        if (windowContainer != null) {
            int childCount = windowContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = windowContainer.getChildAt(i);
                if (childAt != null && childAt instanceof FriendsConnectWindowView) {
                    windowList.add((FriendsConnectWindowView) childAt);
                }
            }
        }
        return windowList;
    }
}

/*
 * Lays out the link-mic windows for a multi-guest room: a host header window with id "0" and up to
 * six guest slot windows with ids "friends_window_1" to "friends_window_6". Media channel events
 * attach or detach a SurfaceView in a slot, keyed by the channel uid as a decimal string.
 * Conference-list updates then bind profile data and register the same window under the member's
 * momo id. Three maps hold shared state (by slot, by channel id, by member id), and every release
 * path removes the window from both id maps. Most changes end in refreshTrophies, which ranks
 * active windows by thumb count to mark a leader and a last place.
 */
package com.talvetra.molive.connect.friends;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileExt;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.connect.common.ConnectStateHolder;
import com.talvetra.molive.connect.common.connect.ConnectHeaderWindowView;
import com.talvetra.molive.connect.common.connect.ConnectIdMapper;
import com.talvetra.molive.connect.utils.ConnectModeChecker;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.connect.window.BaseWindowView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.connect.window.WindowViewFactory;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.PeakLevelGuideShowHelper;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.gui.activities.live.giftmanager.GiftManager;
import com.talvetra.molive.gui.common.view.dialog.ListDialog;
import com.talvetra.molive.gui.common.view.dialog.OnItemSelectedListener;
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;
import com.talvetra.molive.gui.common.view.popupwindow.GiftMenuPopup;
import com.talvetra.molive.media.ext.log.MediaLogger;
import com.talvetra.molive.preference.PreferenceStore;
import com.talvetra.molive.statistic.StatManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for the room's window logic. Subclasses decide video and anchor mode and build the
 * slot click listeners. They can also override getWindowList, onShow and onOnlinePositions, which
 * do nothing here.
 */
public abstract class FriendsConnectManager {
    /**
     * A no-argument Handler binds to the looper of the constructing thread. destroy drops all of
     * its pending callbacks.
     */
    public Handler handler = new Handler();
    protected AbsLiveController liveController;
    protected WindowContainerView windowContainer;
    protected ConnectHeaderWindowView headerView;
    protected FriendsConnectWindowView.FriendsWindowInfo windowInfo;
    protected RoomProfileExt.DataEntity.LinkStarTrophyConfigBean trophyConfig;
    protected FriendsActionListener actionListener;
    /**
     * Remembers the last trophy analytics event sent for the current user, so a repeated refresh
     * with the same holder and level is not logged twice. -1 means nothing has been logged yet.
     */
    private String lastPrizeMomoId = "";
    private int lastPrizeLevel = -1;
    /**
     * Local mute state of the current user. toggleMute flips it, setMuted overwrites it, and
     * showActionMenu reads it to choose the first menu label.
     */
    private boolean muted = false;
    /**
     * Slot number (1 to 6) to window, written by putWindowAtIndex. clearWindows does not empty it.
     */
    protected SparseArray<FriendsConnectWindowView> windowsByIndex = new SparseArray();
    /**
     * Despite its name, this map is keyed by the media channel id string that attachSurfaceView
     * stores. getFriendsWindow and releaseWindow use the same key.
     */
    protected ArrayMap<String, FriendsConnectWindowView> windowsByMomoId = new ArrayMap();
    /**
     * Keyed by the member's momo id, and filled only in updateWindows once a conference entry
     * matches a channel window. Mute, thumbs, rank and gift popup lookups go through this map.
     */
    protected ArrayMap<String, BaseWindowView> allWindowsByMomoId = new ArrayMap();
    /**
     * One listener instance is shared by every gift popup this manager shows.
     */
    private GiftMenuPopup.PopupListener menuPopupListener = new FriendsConnectManager.FriendsConnectMenuPopupListener();


    /**
     * Created lazily by showGiftMenu or updateGiftMenu and reused afterwards.
     */
    private GiftMenuPopup giftMenuPopup;

    /**
     * initHeader runs here and dereferences liveController.getLiveData(), so liveController must
     * be non-null when this constructor is called.
     */
    public FriendsConnectManager(WindowContainerView windowContainer, AbsLiveController liveController) {
        this.windowContainer = windowContainer;
        this.liveController = liveController;
        this.initHeader();
    }

    public void onShow() {

    }

    public ConnectHeaderWindowView getHeaderView() {
        return this.headerView;
    }

    /**
     * Removes the header from the container and unregisters the host's gift-message binding, if a
     * selected star is known. Guest slot windows are left in the container.
     */
    public void destroy() {
        if (this.headerView != null) {
            this.windowContainer.removeWindowView(this.headerView.getWindowViewId());
            if (this.liveController != null && this.liveController.getLiveData().getSelectedStar() != null) {
                GiftManager.getInstance().unRegistGiftMsg(this.liveController.getLiveData().getSelectedStar().getStarid());
            }
        }

        this.handler.removeCallbacksAndMessages(null);
    }

    

    /**
     * Passing null takes the branch of removeStaleWindows that releases every star-masked window
     * that still holds window info.
     */
    public void clearInvalidWindows() {
        this.removeStaleWindows(null);
    }

    public abstract boolean isVideoMode();

    public abstract boolean isAnchorMode();

    /**
     * Type 9 is the window type createWindow builds, so this removes every guest slot window. It
     * then empties both id maps.
     */
    public void clearWindows() {
        windowContainer.removeWindowViewsByType(9);
        allWindowsByMomoId.clear();
        windowsByMomoId.clear();
    }

    protected void putWindow(String key, FriendsConnectWindowView view) {
        windowsByMomoId.put(key, view);
    }

    protected void putBaseWindow(String key, BaseWindowView window) {
        allWindowsByMomoId.put(key, window);
    }

    public BaseWindowView getWindowByMomoId(String momoId) {
        return allWindowsByMomoId.get(momoId);
    }

    public FriendsConnectWindowView getFriendsWindow(String momoId) {
        return (FriendsConnectWindowView) windowsByMomoId.get(momoId);
    }

    /**
     * For example, index 3 gives "friends_window_3". onLinkModelChange assigns these same ids when
     * it creates the slots.
     */
    protected String getWindowId(int index) {
        return "friends_window_" + index;
    }

    public void onOnlinePositions(List<OnlineMediaPosition.HasBean> positions) {
    }

    /**
     * The channel uid becomes the string key, for example 1234 becomes "1234". A window already
     * keyed to it that is not waiting gets the surface in its current slot. Otherwise slots 1 to 6
     * are scanned in order for the first waiting window or one already carrying this id. If no
     * slot qualifies, the surface is not attached. Either way, the stored conference items are
     * re-applied so the newly keyed window can receive profile data.
     */
    public void onChannelAdd(final int uid, final SurfaceView surface) {
        final String encryptId = String.valueOf(uid);
        Logger.i("friends", "onChannelAdd..." + uid);
        FriendsConnectWindowView windowView = this.getFriendsWindow(encryptId);
        if (windowView != null && !windowView.isWaiting()) {
            attachSurfaceView(surface, encryptId, windowView, windowView.getCurrentIndex());
            updateWindows(ConnectStateHolder.getInstance().getConferenceItems(), false);
        } else {
            for (int i = 1; i <= 6; i++) {
                String windowId = getWindowId(i);
                windowView = (FriendsConnectWindowView) this.windowContainer.getWindowView(windowId);
                Logger.i("friends", "onChannelAdd index = " + i + ",,,windowview=" + windowView);
                if (windowView != null && (windowView.isWaiting() || encryptId.equals(windowView.getEncryptId()))) {
                    attachSurfaceView(surface, encryptId, windowView, i);
                    break;
                }
            }

            updateWindows(ConnectStateHolder.getInstance().getConferenceItems(), false);
        }
    }

    /**
     * Sets the slot's ids first so that putWindowAtIndex and setConnectingInfo see the slot
     * number. Any earlier SurfaceView at child 0 is replaced, so each window holds a single video
     * view. The window is registered under the channel id only at the end.
     */
    private void attachSurfaceView(SurfaceView surface, String encryptId, FriendsConnectWindowView windowView, int index) {
        windowView.setEncryptId(encryptId);
        windowView.setCurrentIndex(index);
        this.putWindowAtIndex(index, windowView);
        windowView.setConnectingInfo(index);
        if (windowView.getChildAt(0) instanceof SurfaceView) {
            windowView.removeViewAt(0);
        }

        // -1 by -1 is MATCH_PARENT in both directions, so the video fills the window. Index 0
        // places it beneath the window's other children.
        windowView.addView(surface, 0, new FrameLayout.LayoutParams(-1, -1));
        surface.setZOrderOnTop(true);
        surface.setZOrderMediaOverlay(true);
        this.putWindow(encryptId, windowView);
    }

    protected void putWindowAtIndex(int index, FriendsConnectWindowView windowView) {
        // A slot number of 0 or below is logged as an error but is still stored.
        if (index <= 0) {
            Logger.e("friends", "found invalidate position : " + index);
        }

        this.windowsByIndex.put(index, windowView);
    }

    protected abstract FriendsConnectWindowView.WindowClickListener createWindowClickListener();

    public void setTrophyConfig(RoomProfileExt.DataEntity.LinkStarTrophyConfigBean config) {
        this.trophyConfig = config;
    }

    /**
     * Stores the list in ConnectStateHolder before binding, so a later onChannelAdd can re-apply
     * it to windows whose channel joins after this update. entity must be non-null.
     */
    public void updateConferenceList(RoomProfileLink.DataEntity.ConferenceDataEntity entity) {
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> list = entity.getList();
        ConnectStateHolder.getInstance().setConferenceList(list);
        this.updateWindows(list, false);
    }

    public List<FriendsConnectWindowView> getWindowList() {
        // Returns null here, so refreshTrophies exits early unless a subclass returns its windows.
        return null;
    }

    /**
     * Flips the state only when a listener is set. Without one, the menu labels keep the old
     * state. The change is reported with the current account's momo id.
     */
    public void toggleMute() {
        if (this.actionListener != null) {
            this.muted = !this.muted;
            this.actionListener.onMuteChanged(AccountManager.getMomoId(), this.muted);
        }
    }

    protected void notifyWindowClick(String momoId) {
        if (this.actionListener != null) {
            this.actionListener.onWindowClicked(momoId);
        }
    }

    /**
     * Forwards to onWindowRemoved of the action listener.
     */
    protected void notifyWindowAction(String momoId) {
        if (this.actionListener != null) {
            this.actionListener.onWindowRemoved(momoId);
        }
    }

    /**
     * Scans the container's children instead of windowsByIndex and returns the first friends
     * window whose current slot matches. Returns null if none matches.
     */
    protected FriendsConnectWindowView findWindowByIndex(int index) {
        for (int i = 0; i < this.windowContainer.getChildCount(); ++i) {
            if (this.windowContainer.getChildAt(i) instanceof FriendsConnectWindowView) {
                FriendsConnectWindowView windowView = (FriendsConnectWindowView) this.windowContainer.getChildAt(i);
                if (windowView.getCurrentIndex() == index) {
                    return windowView;
                }
            }
        }

        return null;
    }

    /**
     * Looks the window up by member momo id, so it only finds windows registered by updateWindows.
     * It writes only when the status differs, which avoids redundant view updates.
     */
    public void setMute(String momoId, int status) {
        FriendsConnectWindowView window = (FriendsConnectWindowView) this.getWindowByMomoId(momoId);
        if (window != null && window.getMute() != status) {
            window.setMute(status);
        }
    }

    public void setWindowInfo(FriendsConnectWindowView.FriendsWindowInfo windowInfo) {
        this.windowInfo = windowInfo;
    }

    /**
     * Dismisses the anchor peak-level guide once, then posts a card event for the selected star.
     * liveController and its selected star are dereferenced outside the guard, so both must be
     * non-null.
     */
    private void showStarUserCard() {
        if (PeakLevelGuideShowHelper.isAnchorGuideCanShown() && this.liveController != null) {
            PeakLevelGuideShowHelper.dismiss(this.liveController.getNomalActivity());
            PeakLevelGuideShowHelper.setAnchorShown();
        }

        String starid = this.liveController.getLiveData().getSelectedStar().getStarid();
        UserCardBuilder builder = new UserCardBuilder();
        builder.setMomoid(starid);
        builder.setIsAnchor(true);
        builder.setSrc("live_phone_star");
        builder.setFollowSrc("src_follow_user_profile");
        builder.setNick(this.liveController.getLiveData().getSelectedStar().getName());
        EventCenter.post(new ShowUserCardEvent(builder));
    }

    /**
     * canFollow is true only when the entry's follow flag is 0; for example, follow 1 gives false.
     * The tag shows only in anchor mode.
     */
    protected FriendsConnectWindowView.FriendsWindowInfo buildWindowInfo(RoomProfileLink.DataEntity.ConferenceItemEntity data) {
        FriendsConnectWindowView.FriendsWindowInfo windowInfo = new FriendsConnectWindowView.FriendsWindowInfo(data.getMomoid(), data.getNickname(), data.getAvatar());
        windowInfo.thumbNum = data.getScore();
        windowInfo.tagText = data.getGuestLabel();
        windowInfo.canFollow = data.getFollow() == 0;
        windowInfo.hasTag = this.isAnchorMode();
        return windowInfo;
    }

    /**
     * Returns without doing anything when there is no controller. The popup is reused across
     * calls, and its data, show id and listener are reset before each show.
     */
    protected void showGiftMenu(FriendsConnectWindowView.FriendsWindowInfo windowInfo, boolean isOffline, int tab) {
        if (liveController == null) {
            return;
        }

        if (this.giftMenuPopup == null) {
            this.giftMenuPopup = new GiftMenuPopup(this.liveController.getLiveActivity(), this.liveController.getLiveData().getRoomId());
        }

        GiftMenuPanel panel = new GiftMenuPanel(true, windowInfo.momoId, windowInfo.avatarUrl, windowInfo.nickName, isOffline, true, isOffline, false);
        panel.setSelectedTab(tab);
        this.giftMenuPopup.setGiftMenuData(panel, this.isVideoMode());
        this.giftMenuPopup.setShowId(this.liveController.getLiveData().getShowId());
        this.giftMenuPopup.setPopupListener(this.menuPopupListener);
        this.giftMenuPopup.show(this.liveController.getNomalActivity().getWindow().getDecorView(), windowInfo);
    }

    public void setActionListener(FriendsActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The first item toggles between "取消静音" (unmute) when muted and "静音" (mute) otherwise,
     * followed by gift and profile items.
     */
    public void showActionMenu(final FriendsMenuCallback callback) {
        final List<String> items;
        if (muted) {
            items = Arrays.asList("取消静音", "送礼", "查看资料卡");
        } else {
            items = Arrays.asList("静音", "送礼", "查看资料卡");
        }
        final ListDialog dialog = new ListDialog(this.liveController.getNomalActivity(), items);
        dialog.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(int position) {
                // Resolves the choice by label text rather than by position, so both list variants
                // map correctly. For example, position 0 is "取消静音" (action 0) when muted and "静音"
                // (action 1) otherwise. Both codes lead to the same mute handling. -1 matches no
                // case, and the dialog simply closes.
                String item = items.get(position);
                int action;
                switch (item) {
                    case "查看资料卡":
                        action = 3;
                        break;
                    case "送礼":
                        action = 2;
                        break;
                    case "静音":
                        action = 1;
                        break;
                    case "取消静音":
                        action = 0;
                        break;
                    default:
                        action = -1;
                        break;
                }
                switch (action) {
                    case 0:
                    case 1:
                        // A supplied callback replaces the built-in behaviour. The header click
                        // passes null and so falls back to local handling.
                        if (callback != null) {
                            callback.onMute();
                        } else {
                            toggleMute();
                        }
                        break;
                    case 2:
                        if (callback != null) {
                            callback.onGift();
                        } else {
                            showGiftPanel();
                        }
                        break;
                    case 3:
                        if (callback != null) {
                            callback.onProfile();
                        } else {
                            showStarUserCard();
                        }
                        break;

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setLiveData(LiveData data) {
        // headerView is set by initHeader in the constructor, so it is non-null here.
        this.headerView.setLiveData(data);
    }

    /**
     * A null panel is ignored. The popup data is replaced even when the member has no guest
     * window, but the popup is shown only when the member's window is a friends window, using that
     * window's info.
     */
    public void updateGiftMenu(GiftMenuPanel panel) {
        if (panel == null) {
            return;
        }

        if (this.giftMenuPopup == null) {
            this.giftMenuPopup = new GiftMenuPopup(this.liveController.getLiveActivity(), this.liveController.getLiveData().getRoomId());
        }

        this.giftMenuPopup.setGiftMenuData(panel, this.isVideoMode());
        BaseWindowView baseWindowView = this.getWindowByMomoId(panel.getMomoId());
        if (baseWindowView instanceof FriendsConnectWindowView) {
            this.giftMenuPopup.setShowId(this.liveController.getLiveData().getShowId());
            this.giftMenuPopup.setPopupListener(this.menuPopupListener);
            this.giftMenuPopup.show(this.liveController.getNomalActivity().getWindow().getDecorView(), ((FriendsConnectWindowView) baseWindowView).getWindowInfo());
        }
    }

    /**
     * Entering friends mode empties both id maps and creates only the slots missing from the
     * container, each in waiting state. Existing slots stay but must be re-keyed by later
     * onChannelAdd and updateWindows calls. Leaving friends mode removes all slots.
     */
    public void onLinkModelChange(boolean isFriend, String starId) {
        Logger.i("friends", "onLinkModelChange friend=" + isFriend);
        if (isFriend) {
            this.allWindowsByMomoId.clear();
            this.windowsByMomoId.clear();

            for (int i = 1; i <= 6; i++) {
                String windowId = getWindowId(i);
                FriendsConnectWindowView window = (FriendsConnectWindowView) this.windowContainer.getWindowView(windowId);
                if (window == null) {
                    window = (FriendsConnectWindowView) this.createWindow();
                    window.setWaitingInfo(i);
                    window.setCurrentIndex(i);
                    // Layout positions are zero-based, so slot 1 uses position 0.
                    WindowRatioPosition position = ConnectModeChecker.getWindowPosition(i - 1);
                    window.setWindowViewId(windowId);
                    this.windowContainer.addWindowView(window, position);
                    window.setOnWindowClickListener(this.createWindowClickListener());
                    this.putWindowAtIndex(i, window);
                }
            }
        } else {
            this.clearWindows();
        }

    }

    protected AbsWindowView createWindow() {
        // Type 9 matches the type clearWindows removes.
        return WindowViewFactory.createWindowView(9);
    }

    public void initHeader() {
        // Reuses a header already in the container under id "0". This lets onAuthorChannelAdd call
        // this method again without adding a duplicate view or listeners.
        this.headerView = (ConnectHeaderWindowView) this.windowContainer.getWindowView(String.valueOf(0));
        if (this.headerView == null) {
            this.headerView = new ConnectHeaderWindowView(ScreenUtils.getContext());
            this.headerView.setWindowViewId(String.valueOf(0));
            this.headerView.setFollowListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The follow click is only reported to the auto tracker here.
                    MomoAutoTrackerHelper.trackViewOnClick(v);
                }
            });

            this.headerView.setOnWindowClickListener(new BaseWindowView.OnWindowClickListener() {
                public void onWindowClick() {
                    if (liveController != null && liveController.getLiveData() != null) {
                        // The anchor gets the action menu, everyone else the anchor's user card
                        if (AccountManager.getMomoId().equals(headerView.getMomoId())) {
                            showActionMenu(null);
                        } else {
                            showStarUserCard();
                        }
                    }
                }
            });
            this.windowContainer.addWindowView(this.headerView, ConnectModeChecker.getHeaderPosition());
        }

        // Without a selected star, the header keeps whatever identity it had and no gift
        // registration is made. Each call with a star registers the gift binding again.
        RoomProfile.DataEntity.StarsEntity hostInfo = this.liveController.getLiveData().getSelectedStar();
        if (hostInfo == null) {
            return;
        }

        GiftManager.getInstance().registGiftMsg(this.liveController.getLiveData().getSelectedStar().getStarid(), this.headerView);
        this.headerView.setMomoId(hostInfo.getStarid());
        // Thumbs are unboxed with longValue, so a star without a thumb count cannot pass this
        // line.
        this.headerView.setStarCount(ScreenUtils.formatNumber(hostInfo.getThumbs().longValue()));
        this.headerView.setNickName(hostInfo.getName());
    }

    public void onAuthorChannelAdd(int uid, SurfaceView surface) {
        // The uid and surface are not used. The only effect is re-running initHeader to refresh
        // the host header.
        Logger.i("friends", "onAuthorChannelAdd..." + uid);
        this.initHeader();
    }

    /**
     * Detaches the header view but keeps the reference, so setLiveData, setHeaderFollowStatus and
     * destroy still reach it.
     */
    public void removeHeader() {
        if (this.windowContainer != null) {
            this.windowContainer.removeView(this.headerView);
        }
    }

    /**
     * Looks the window up by channel id and removes it from both id maps. Its child 0 is taken out
     * and the window is put back to waiting in the same slot, so it stays in the container for the
     * next joiner. Trophies refresh even when no window matched.
     */
    public void onChannelRemove(int uid) {
        MediaLogger.getInstance().debug(getClass(), "llc->onChannelRemove:uid:" + uid);
        String encryptId = String.valueOf(uid);
        Logger.i("friends", "onChannelRemove..." + uid);
        FriendsConnectWindowView windowView = this.getFriendsWindow(encryptId);
        if (windowView != null) {
            Logger.i("friends", "onChannelRemove momoid=" + windowView.getMomoId() + ",,nick=" + (windowView.getWindowInfo() != null ? windowView.getWindowInfo().nickName : ""));
            this.windowsByMomoId.remove(encryptId);
            this.allWindowsByMomoId.remove(windowView.getMomoId());
            windowView.removeViewAt(0);
            windowView.bindWindowInfo(null, null);
            windowView.setWaitingInfo(windowView.getCurrentIndex());
        }

        this.refreshTrophies();
    }

    /**
     * Acts only when the current account appears in momoIds. A null or empty list, or an empty own
     * id, changes nothing. Every guest window then gets a click listener if it lacks one. Windows
     * that have a member show the menu and hide the close control.
     */
    public void updateMenuVisibility(List<String> momoIds) {
        if (momoIds != null && momoIds.size() != 0) {
            boolean isAnchor = false;
            String myMomoId = AccountManager.getMomoId();
            if (!TextUtils.isEmpty(myMomoId)) {
                Iterator momoId = momoIds.iterator();

                while (momoId.hasNext()) {
                    if (myMomoId.equals((String) momoId.next())) {
                        isAnchor = true;
                        break;
                    }
                }
            }

            if (!isAnchor) {
                return;
            }

            for (int i = 0; i < this.windowContainer.getChildCount(); ++i) {
                if (this.windowContainer.getChildAt(i) instanceof FriendsConnectWindowView) {
                    FriendsConnectWindowView windowView = (FriendsConnectWindowView) this.windowContainer.getChildAt(i);
                    if (windowView.getWindowListener() == null) {
                        windowView.setOnWindowClickListener(createWindowClickListener());
                    }

                    if (!TextUtils.isEmpty(windowView.getMomoId())) {
                        windowView.setMenuVisiable(true);
                        windowView.setCloseVisible(false);
                    }
                }
            }
        }

    }

    public void setHeaderFollowStatus(boolean hasFollow) {
        this.headerView.setFollowStatus(hasFollow);
    }

    /**
     * A match on the host id, compared case-insensitively, updates the formatted header count and
     * skips the trophy refresh. Any other id updates that guest's window and re-ranks. The
     * selected star must be non-null.
     */
    public void setThumbsText(String momoId, long num) {
        if (!TextUtils.isEmpty(momoId)) {
            if (this.liveController.getLiveData().getSelectedStar().getStarid().equalsIgnoreCase(momoId)) {
                this.headerView.setStarCount(ScreenUtils.formatNumber(num));
            } else {
                FriendsConnectWindowView window = (FriendsConnectWindowView) this.getWindowByMomoId(momoId);
                if (window != null) {
                    window.setThumbsText(num);
                }

                this.refreshTrophies();
            }
        }
    }

    public void setThumbRank(String momoId, List<String> avatars) {
        FriendsConnectWindowView window = (FriendsConnectWindowView) this.getWindowByMomoId(momoId);
        if (window != null) {
            window.setThumbRank(avatars);
        }
    }

    public void showEmotion(String momoId, EmotionListEntity.DataBean.EmotionsBean emotion) {
        if (!TextUtils.isEmpty(momoId) && emotion != null && this.windowsByMomoId != null) {
            // windowsByMomoId is keyed by channel id, so the momo id is mapped first. The header
            // is the fallback only when no guest window matched and the id is the header's.
            String id = ConnectIdMapper.getInstance().getConnectId(momoId);
            FriendsConnectWindowView window = (FriendsConnectWindowView) this.windowsByMomoId.get(id);
            if (window != null) {
                window.setEmotion(emotion);
            } else if (momoId.equals(this.headerView.getMomoId())) {
                this.headerView.setEmotion(emotion);
            }
        }
    }

    /**
     * Zeroes the count and re-ranks only when the member has a window.
     */
    public void resetThumbs(String momoId) {
        FriendsConnectWindowView window = (FriendsConnectWindowView) this.getWindowByMomoId(momoId);
        if (window != null) {
            window.setThumbsText(0L);
            this.refreshTrophies();
        }
    }

    public void setHeaderOffline(boolean isOffline) {
        if (this.headerView != null) {
            this.headerView.setOfflineStatus(isOffline);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    // Marks the window with the most thumbs with a trophy and the one with the fewest with a danger label
    protected void refreshTrophies() {
        List<FriendsConnectWindowView> list = this.getWindowList();
        List<FriendsConnectWindowView> sortWindowList = new ArrayList();
        // With no windows, nothing runs and existing crowns are left as they are.
        if (list != null && list.size() != 0) {
            RoomProfileExt.DataEntity.LinkStarTrophyConfigBean config = this.getTrophyConfig();
            int activeCount = 0;
            Iterator windowView = list.iterator();

            while (windowView.hasNext()) {
                FriendsConnectWindowView view = (FriendsConnectWindowView) windowView.next();
                if (view != null) {
                    if (view.isActive()) {
                        ++activeCount;
                        sortWindowList.add(view);
                    }

                    // Every non-null window has its crown cleared, whether active or not. Only
                    // active windows take part in the ranking.
                    view.setCrownVisible(false);
                }
            }

            if (sortWindowList.size() > 1) {
                // Sorts in ascending thumb order, so index 0 has the fewest thumbs and the last
                // index has the most.
                Collections.sort(sortWindowList, new Comparator<FriendsConnectWindowView>() {
                    @Override
                    public int compare(FriendsConnectWindowView o1, FriendsConnectWindowView o2) {
                        return (int) (o1.getThumbNum() - o2.getThumbNum());
                    }
                });
                int size = sortWindowList.size();
                FriendsConnectWindowView ownerView = null;
                FriendsConnectWindowView trophyView = null;
                final RoomProfileExt.DataEntity.TrophuyLevelBean trophyLabel;
                RoomProfileExt.DataEntity.DangerLabelBean dangerLabel = null;
                // A leader exists only when it is strictly ahead of the runner-up. For example,
                // thumbs [3, 5, 8] make the window with 8 the leader, while [3, 5, 5] give no
                // leader and a null level.
                if (((FriendsConnectWindowView) sortWindowList.get(size - 1)).getThumbNum() != ((FriendsConnectWindowView) sortWindowList.get(size - 2)).getThumbNum()) {
                    ownerView = (FriendsConnectWindowView) sortWindowList.get(size - 1);
                    trophyLabel = this.pickTrophyLevel(sortWindowList, config);
                } else {
                    trophyLabel = null;
                }

                // Last place is marked only when it is strictly below the next window. For
                // example, [1, 3, 8] marks 1, while [3, 3, 8] marks nobody. trophyView holds that
                // lowest window, and its label stays null without a config.
                if (((FriendsConnectWindowView) sortWindowList.get(0)).getThumbNum() != ((FriendsConnectWindowView) sortWindowList.get(1)).getThumbNum()) {
                    trophyView = (FriendsConnectWindowView) sortWindowList.get(0);
                    if (config != null) {
                        dangerLabel = config.getDanger_label();
                    }
                }

                if (activeCount > 1) {
                    String ownerId = null;
                    if (ownerView != null) {
                        // trophyLabel can be null here when the leader's count exceeds no
                        // configured level.
                        ownerView.setTrophyLabel(trophyLabel);
                        ownerId = ownerView.getMomoId();
                    }


                    if (trophyView != null) {
                        trophyView.setDangerLabel(dangerLabel);
                    }

                    // Logs only when the current account is the leader with a level, and the
                    // (holder, level) pair differs from the last one logged. For example, holding
                    // level 2 logs once, and rising to level 3 logs again. The remembered pair is
                    // not reset when the lead is lost.
                    if (!TextUtils.isEmpty(ownerId) && ownerId.equals(AccountManager.getMomoId()) && trophyLabel != null && (!ownerId.equals(this.lastPrizeMomoId) || trophyLabel.getType() != this.lastPrizeLevel)) {
                        this.lastPrizeMomoId = ownerId;
                        this.lastPrizeLevel = trophyLabel.getType();
                        StatManager.getInstance().logEvent("live_5_2_prize_cup_touch", new StatManager.ParamCallback() {
                            @Override
                            public void onCreateParam(Map<String, String> param) {
                                param.put("prize_level", trophyLabel.getType() + "");
                            }
                        });
                    }
                }
            }
        }
    }

    // Returns the highest trophy level whose threshold the leading window's thumb count exceeds
    private RoomProfileExt.DataEntity.TrophuyLevelBean pickTrophyLevel(List<FriendsConnectWindowView> sortWindowList, RoomProfileExt.DataEntity.LinkStarTrophyConfigBean config) {
        // Sorts the configured levels by threshold, ascending, then keeps the last one the
        // leader's count strictly exceeds. With thresholds 10, 50 and 100, a leader with 60 gets
        // the 50 level, exactly 50 gets the 10 level, and 5 gets null. A missing config or level
        // list also gives null.
        RoomProfileExt.DataEntity.TrophuyLevelBean level = null;
        if (config != null && config.getTrophy_level() != null) {
            List<RoomProfileExt.DataEntity.TrophuyLevelBean> list = config.getTrophy_level();
            Collections.sort(list, new Comparator<RoomProfileExt.DataEntity.TrophuyLevelBean>() {
                @Override
                public int compare(RoomProfileExt.DataEntity.TrophuyLevelBean o1, RoomProfileExt.DataEntity.TrophuyLevelBean o2) {
                    return (int) (o1.getLevel() - o2.getLevel());
                }
            });
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                RoomProfileExt.DataEntity.TrophuyLevelBean label = (RoomProfileExt.DataEntity.TrophuyLevelBean) iterator.next();
                if (sortWindowList.get(sortWindowList.size() - 1).getThumbNum() > label.getLevel()) {
                    level = label;
                }
            }
        }

        return level;
    }

    protected void removeStaleWindows(List<RoomProfileLink.DataEntity.ConferenceItemEntity> list) {
        // The child count is read once, and releasing a window does not remove it from the
        // container. Only windows whose isStarMask check passes are considered.
        int count = this.windowContainer.getChildCount();
        int i;
        FriendsConnectWindowView windowView;
        if (list != null && list.size() != 0) {
            for (i = 0; i < count; ++i) {
                if (this.windowContainer.getChildAt(i) instanceof FriendsConnectWindowView) {
                    windowView = (FriendsConnectWindowView) this.windowContainer.getChildAt(i);
                    // With a list, a window is released when its member id is not in the list.
                    // Windows without an id are skipped.
                    if (windowView.isStarMask() && !TextUtils.isEmpty(windowView.getMomoId()) && !this.isInConferenceList(windowView.getMomoId(), list)) {
                        this.releaseWindow(windowView);
                    }
                }
            }
        } else {
            for (i = 0; i < count; ++i) {
                if (this.windowContainer.getChildAt(i) instanceof FriendsConnectWindowView) {
                    windowView = (FriendsConnectWindowView) this.windowContainer.getChildAt(i);
                    // With no list, every star-masked window that still has window info is
                    // released.
                    if (windowView.isStarMask() && windowView.getWindowInfo() != null) {
                        this.releaseWindow(windowView);
                    }
                }
            }
        }

    }

    /**
     * Removes the window from the channel-id and member-id maps, unbinds it, and puts it back to
     * waiting in its slot. The video surface is dropped if present. Trophies are re-ranked on each
     * release, so removing several windows refreshes several times.
     */
    private void releaseWindow(FriendsConnectWindowView windowView) {
        this.windowsByMomoId.remove(windowView.getEncryptId());
        this.allWindowsByMomoId.remove(windowView.getMomoId());
        windowView.bindWindowInfo(null, null);
        windowView.setWaitingInfo(windowView.getCurrentIndex());
        if (windowView.getChildAt(0) instanceof SurfaceView) {
            windowView.removeViewAt(0);
        }

        this.refreshTrophies();
    }

    /**
     * Exact, case-sensitive match on member id. Callers pass only non-empty ids.
     */
    private boolean isInConferenceList(String momoId, List<RoomProfileLink.DataEntity.ConferenceItemEntity> list) {
        for (int i = 0; i < list.size(); ++i) {
            if (momoId.equals(((RoomProfileLink.DataEntity.ConferenceItemEntity) list.get(i)).getMomoid())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the cached config first. Otherwise it parses the JSON stored under the preference
     * key and caches the result. An empty string or a parse failure returns null without caching,
     * so the next call retries.
     */
    protected RoomProfileExt.DataEntity.LinkStarTrophyConfigBean getTrophyConfig() {
        if (this.trophyConfig != null) {
            return this.trophyConfig;
        } else {
            try {
                String configStr = PreferenceStore.getString("KEY_FRIEND_TROPHY_CONFIG", "");
                if (TextUtils.isEmpty(configStr)) {
                    return null;
                }

                this.trophyConfig = (RoomProfileExt.DataEntity.LinkStarTrophyConfigBean) (new Gson()).fromJson(configStr, RoomProfileExt.DataEntity.LinkStarTrophyConfigBean.class);
                return this.trophyConfig;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Each entry is matched to a window by its channel id, and entries without a window are
     * skipped. Trophies refresh even for a null or empty list.
     */
    protected void updateWindows(List<RoomProfileLink.DataEntity.ConferenceItemEntity> list, boolean isAccept) {
        if (list != null && list.size() > 0) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                RoomProfileLink.DataEntity.ConferenceItemEntity entity = (RoomProfileLink.DataEntity.ConferenceItemEntity) iterator.next();
                FriendsConnectWindowView windowView = this.getFriendsWindow(entity.getAgora_momoid());
                Logger.i("friends", "update window id :" + entity.getNickname());
                if (windowView != null) {
                    // Must come before setMute, which finds the window through allWindowsByMomoId
                    // by member id.
                    this.putBaseWindow(entity.getMomoid(), windowView);
                    this.setMute(entity.getMomoid(), entity.getMute_type());
                    windowView.setConnectingInfo(windowView.getCurrentIndex());
                    windowView.setOptionsStatus(false);
                    FriendsConnectWindowView.FriendsWindowInfo info = this.buildWindowInfo(entity);
                    windowView.bindWindowInfo(info, null);
                    windowView.setThumbRank(entity.getRank_avatar());
                    windowView.setLinkStatus(entity.slaveLivePause());
                }
            }
        }

        this.refreshTrophies();
    }

    /**
     * Opens the host's gift menu on tab 0 through the component dispatcher rather than the local
     * popup. It does nothing when no star is selected.
     */
    protected void showGiftPanel() {
        RoomProfile.DataEntity.StarsEntity hostInfo = this.liveController.getLiveData().getSelectedStar();
        if (hostInfo == null) {
            return;
        }

        GiftMenuPanel panel = new GiftMenuPanel(false, hostInfo.getStarid(), hostInfo.getAvatar(), hostInfo.getName(), false, true, false, false);
        panel.setSelectedTab(0);
        CmpDispatcher.getInstance().sendEvent(new GiftMenuActionEvent("show_gift_menu", panel));
    }

    /**
     * Chooses which view the window shows from the status flag: true shows the rank view and false
     * shows the follow button. Ids without a friends window are ignored.
     */
    private class FriendsConnectMenuPopupListener implements GiftMenuPopup.PopupListener {
        private FriendsConnectMenuPopupListener() {
        }

        public void onStatusChanged(String momoid, boolean muted) {
            BaseWindowView view = FriendsConnectManager.this.getWindowByMomoId(momoid);
            if (view instanceof FriendsConnectWindowView) {
                if (muted) {
                    ((FriendsConnectWindowView) view).showRankView();
                } else {
                    ((FriendsConnectWindowView) view).showFollowButton();
                }
            }

        }
    }

    /**
     * Receives the manager's outward notifications: window clicks, mute changes for the current
     * account, and window removal.
     */
    public interface FriendsActionListener {
        void onHeaderClicked();

        void onWindowClicked(String ownerId);

        void onMuteChanged(String momoId, boolean muted);

        void onWindowRemoved(String momoId);
    }

    /**
     * When passed to showActionMenu, these callbacks replace the built-in mute, gift and profile
     * actions.
     */
    public interface FriendsMenuCallback {
        void onMute();

        void onGift();

        void onProfile();
    }
}

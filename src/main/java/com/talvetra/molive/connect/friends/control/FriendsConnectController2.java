/*
 * Manages the video windows of a multi-guest friends link room: it puts each remote video surface
 * into a numbered window, rebuilds windows from server-reported positions, and refreshes each
 * window's guest data from the conference item list. onOnlinePositions resets the index and id
 * maps, creates or moves windows, then calls updateWindows and removeStaleWindows. onChannelAdd
 * attaches a surface and then also calls updateWindows. The per-guest refresh, a follow timer that
 * is posted at most once, and a one-shot guest id parsed from the room source are state shared
 * across these calls. Taps on a window open a popup menu, an action menu or a gift panel,
 * depending on the viewer and the window's state.
 */
package com.talvetra.molive.connect.friends.control;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.baseconnect.ConnectActionMenu;
import com.talvetra.molive.connect.bean.OnlineMediaPosition.HasBean;
import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.connect.common.ConnectStateHolder;
import com.talvetra.molive.connect.utils.ConnectModeChecker;
import com.talvetra.molive.connect.friends.FriendsConnectManager;
import com.talvetra.molive.connect.friends.FriendsConnectWindowView;
import com.talvetra.molive.connect.window.BaseWindowView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.NeedLoginEvent;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;
import com.talvetra.molive.media.ext.log.MediaLogger;
import com.talvetra.molive.sdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class FriendsConnectController2 extends FriendsConnectManager {
    /**
     * Handed to every matched window in updateWindows, so a new listener reaches the windows only
     * on the next refresh.
     */
    private FriendsConnectController2.FollowClickListener followClickListener;
    /**
     * Created lazily on first use, then reused for every window; each showMenu call swaps in new
     * listeners.
     */
    private ConnectActionMenu popupMenu;
    /**
     * Gates getMidFromSrc. It turns false after a successful parse and true again in updateWindows
     * when no conference item matched a window.
     */
    private boolean canParseMid = true;
    /**
     * When 1, onAuthorChannelAdd puts the host video in the header at a fixed 352x352 size. Any
     * other value puts it full-size behind the guest windows.
     */
    private int masterEffectiveArea = 0;
    /**
     * Seconds before follow prompts are turned off. showStarUserCard overwrites it from settings,
     * and a value of 0 or less stops startDismissTimer from posting.
     */
    private int followShowTime = 5;

    FriendsConnectController2(WindowContainerView windowContainer, AbsLiveController liveController) {
        super(windowContainer, liveController);
    }

    /**
     * Mute state is read once when the menu opens, so position 1 sends the opposite of that
     * snapshot even if the state changes while the menu is open. Every action dismisses the menu.
     */
    private void showMenu(final FriendsConnectWindowView window, View anchor, String momoId) {
        if(this.windowContainer == null) {
            return;
        }

        if(this.popupMenu == null) {
            this.popupMenu = new ConnectActionMenu(this.windowContainer.getContext(), 13);
        }

        final boolean muteActive = window.isMuteActive();
        this.popupMenu.setActionListener(new ConnectActionMenu.ConnectActionListener() {
            public void onAction(int position, String momoid) {
                if(position == 1) {
                    if(FriendsConnectController2.this.actionListener != null) {
                        FriendsConnectController2.this.actionListener.onMuteChanged(momoid, !muteActive);
                    }
                } else if(position == 4) {
                    FriendsConnectController2.this.notifyWindowClick(momoid);
                } else if(position == 8) {
                    FriendsConnectController2.this.notifyWindowAction(momoid);
                }

                FriendsConnectController2.this.dismissPopup();
            }
        });
        // The options state is reset on dismiss only for star-mask windows, but it is set to true
        // for every window after showing.
        this.popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if(window.isStarMask()) {
                    window.setOptionsStatus(false);
                }

            }
        });
        this.popupMenu.show(anchor, momoId, muteActive);
        window.setOptionsStatus(true);
    }

    /**
     * Registers the window under both its slot index and the encrypted id, replacing any surface
     * already at child 0 so a window holds only one video. The layout value -1 is MATCH_PARENT,
     * and both z-order calls put the video surface above the window's other surfaces.
     */
    private void addWindowView(String encryptId, SurfaceView view, int index, FriendsConnectWindowView window) {
        Logger.d("friends", "Add....onChannelAdd index = " + index + ",,,window=" + window.getWindowViewId() + "...currIndex=" + window.getCurrentIndex());
        window.setEncryptId(encryptId);
        window.setCurrentIndex(index);
        this.putWindowAtIndex(index, window);
        window.setConnectingInfo(index);
        if(window.getChildAt(0) instanceof SurfaceView) {
            window.removeViewAt(0);
        }

        window.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
        view.setZOrderOnTop(true);
        view.setZOrderMediaOverlay(true);
        this.putWindow(encryptId, window);
    }

    private void dismissPopup() {
        ConnectActionMenu menu = this.popupMenu;
        if(menu != null && menu.isShowing()) {
            this.popupMenu.dismiss();
        }
    }

    @Override
    protected FriendsConnectWindowView.WindowClickListener createWindowClickListener() {
        return new FriendsConnectWindowView.WindowClickListener() {
            @Override
            public void onOptionsClick(FriendsConnectWindowView windowView, View view) {
                FriendsConnectController2.this.showMenu(windowView, view, windowView.getMomoId());
            }

            @Override
            public void onInfoClick(final FriendsConnectWindowView window, final FriendsConnectWindowView.FriendsWindowInfo info, final int index) {
                // Guests not logged in get a login prompt instead of any menu.
                if(AccountManager.isGuest()) {
                    EventCenter.post(new NeedLoginEvent(""));
                } else {
                    // Stays 0 whenever the live data, its settings or the controller is missing,
                    // which selects showGiftMenu in the star-mask branch.
                    int showGiftLayer = 0;
                    if(FriendsConnectController2.this.liveController != null && FriendsConnectController2.this.liveController.getLiveData() != null && FriendsConnectController2.this.liveController.getLiveData().getSettings() != null) {
                        showGiftLayer = FriendsConnectController2.this.liveController.getLiveData().getSettings().getMultiModeShowGiftLayer();
                    }

                    // The viewer's own window gets the mute/gift/profile action menu; other
                    // windows are handled by their mask state below.
                    if(info != null && AccountManager.getMomoId().equals(info.momoId)) {
                        FriendsConnectController2.this.showActionMenu(new FriendsConnectManager.FriendsMenuCallback() {
                            @Override
                            public void onMute() {
                                // A mute value of 1 shows a toast instead of toggling.
                                if(window.getMute() == 1) {
                                    ToastUtils.show(R.string.hani_pk_cant_mute_self);
                                } else {
                                    FriendsConnectController2.this.toggleMute();
                                }

                            }

                            @Override
                            public void onGift() {
                                GiftMenuPanel e = new GiftMenuPanel(true, info.momoId, info.avatarUrl, info.nickName, true, true, true, false);
                                e.setPositionIndex(index);
                                CmpDispatcher.getInstance().sendEvent(new GiftMenuActionEvent("show_gift_menu", e));
                            }

                            @Override
                            public void onProfile() {
                                FriendsConnectController2.this.showGiftMenu(info, true, index);
                            }
                        });
                    } else if(window.isStarMask() && info != null) {
                        // With the gift-layer setting at 1, the gift panel opens centred (17 is
                        // Gravity.CENTER); otherwise the profile-style gift menu is shown.
                        if(showGiftLayer == 1) {
                            GiftMenuPanel e1 = new GiftMenuPanel(true, info.momoId, info.avatarUrl, info.nickName, true, true, true, false);
                            e1.setPositionIndex(index);
                            e1.setGravity(17);
                            CmpDispatcher.getInstance().sendEvent(new GiftMenuActionEvent("show_gift_menu", e1));
                        } else {
                            FriendsConnectController2.this.showGiftMenu(info, true, index);
                        }
                    } else if(window.isVideoMask()) {
                        // Video-mask windows use the controller's own windowInfo, not the tapped
                        // window's info, and do nothing when that is null.
                        if(FriendsConnectController2.this.windowInfo != null) {
                            FriendsConnectController2.this.showGiftMenu(FriendsConnectController2.this.windowInfo, false, index);
                        }
                    } else if(FriendsConnectController2.this.actionListener != null) {
                        FriendsConnectController2.this.actionListener.onHeaderClicked();
                    }
                }

            }

            @Override
            public void onCloseClick(String momoid, String momoId) {
                // Only the first argument is forwarded.
                FriendsConnectController2.this.notifyWindowClick(momoid);
            }
        };
    }

    @Override
    protected void updateWindows(List<ConferenceItemEntity> conferenceItems, boolean needScale) {
        // A null or empty list leaves all windows, timers and the parse flag untouched.
        if(conferenceItems != null && conferenceItems.size() != 0) {
            String hourListId = null;
            String hourListText = null;
            if(this.liveController != null && this.liveController.getLiveData() != null && this.liveController.getLiveData().getProfileLink() != null) {
                hourListText = this.liveController.getLiveData().getProfileLink().getHourListText();
                hourListId = this.liveController.getLiveData().getProfileLink().getHourListId();
            }

            // Non-null only on the first successful parse, so the offline toast below can fire
            // once per parse.
            String midFromSrc = this.getMidFromSrc();
            // Must run before startDismissTimer, because it loads followShowTime from settings.
            this.showStarUserCard();
            this.startDismissTimer();
            boolean showGuest = true;
            boolean momoMatch = false;

            for(Iterator i$ = conferenceItems.iterator(); i$.hasNext(); ) {
                ConferenceItemEntity agoraItem = (ConferenceItemEntity)i$.next();
                // Windows are looked up by the agora id, then also registered below under the
                // plain momo id.
                FriendsConnectWindowView window = this.getFriendsWindow(agoraItem.getAgora_momoid());
                if(agoraItem.getMomoid().equals(midFromSrc)) {
                    momoMatch = true;
                }

                if(window != null) {
                    // Only the window whose agora id equals the hour-list id shows the text. All
                    // others are cleared so the label doesn't linger after it moves.
                    if(!TextUtils.isEmpty(hourListId) && agoraItem.getAgora_momoid().equals(hourListId)) {
                        window.setHourText(hourListText);
                    } else {
                        window.setHourText((String)null);
                    }

                    this.putBaseWindow(agoraItem.getMomoid(), (BaseWindowView) window);
                    window.setConnectingInfo(window.getCurrentIndex());
                    window.setOnFollowClick(this.followClickListener);
                    window.bindWindowInfo(this.buildWindowInfo(agoraItem), midFromSrc);
                    window.setThumbRank(agoraItem.getRank_avatar());
                    // The close button appears only on the viewer's own window.
                    window.setCloseVisible(!TextUtils.isEmpty(agoraItem.getMomoid()) && agoraItem.getMomoid().equals(AccountManager.getMomoId()));
                    window.setLinkStatus(agoraItem.slaveLivePause());
                    int curIndex = window.getCurrentIndex();
                    int newIndex = agoraItem.getPositionIndex();
                    // Swaps slots when the server index differs. Example: this window is at 2 and
                    // the item says 4. If a window sits at 4, this window takes the position for
                    // slot 4 (getWindowPosition(3)), the other takes slot 2's position
                    // (getWindowPosition(1)), and their ids and index entries are exchanged. With
                    // no window at 4, or an index of 0 or less, nothing moves.
                    if(newIndex > 0 && newIndex != curIndex) {
                        FriendsConnectWindowView swapWindow = this.findWindowByIndex(newIndex);
                        if(swapWindow != null) {
                            WindowRatioPosition pos = ConnectModeChecker.getWindowPosition(newIndex - 1);
                            this.windowContainer.setWindowPosition(window, pos);
                            window.setCurrentIndex(newIndex);
                            window.setWindowViewId(this.getWindowId(newIndex));
                            WindowRatioPosition swapPos = ConnectModeChecker.getWindowPosition(curIndex - 1);
                            this.windowContainer.setWindowPosition(swapWindow, swapPos);
                            swapWindow.setCurrentIndex(curIndex);
                            swapWindow.setWindowViewId(this.getWindowId(curIndex));
                            this.putWindowAtIndex(newIndex, window);
                            this.putWindowAtIndex(curIndex, swapWindow);
                        }
                    }
                    // Any matched item means guests are on screen, which keeps the parse flag off.
                    showGuest = false;
                }
            }

            // Toasts that the guest named in the source is offline when the source is a friends
            // source, the parsed id is not empty, no conference item carries it, and it is not the
            // star's id.
            if(this.isFriendsSrc() && !momoMatch && !TextUtils.isEmpty(midFromSrc) && !midFromSrc.equals(this.liveController.getLiveData().getStarId())) {
                this.showGuestOfflineToast();
            }

            // Lets a later refresh parse the source id again while no guest window is matched.
            if(showGuest) {
                this.canParseMid = true;
            }

            this.refreshTrophies();
        }
    }

    private boolean isFriendsSrc() {
        String src = this.getSrc();
        return src != null && src.startsWith("m22010");
    }

    private void showGuestOfflineToast() {
        ToastUtils.show(R.string.hani_friend_guest_offline);
    }

    private String getSrc() {
        // Returns null both when live data is missing and when its source is empty.
        return this.liveController.getLiveData() == null ?
                null : (TextUtils.isEmpty(this.liveController.getLiveData().getSrc()) ?
                null : this.liveController.getLiveData().getSrc());
    }

    // Returns the id after the last "mid" of an m22010 source; only once until re-enabled.
    private String getMidFromSrc() {
        String src = this.getSrc();
        int index;
        // Example: for "m22010xmidAB", the last "mid" is at 7 and 7 + 3 = 10 < 12, so "AB" is
        // returned and parsing turns off. A source ending in "mid" fails the length check, returns
        // null and keeps the flag on.
        if(!TextUtils.isEmpty(src) && this.canParseMid) {
            index = src.lastIndexOf("mid");
            if(src.startsWith("m22010") && index >= 0 && index + 3 < src.length()) {
                String id = src.substring(src.lastIndexOf("mid") + 3, src.length());
                this.canParseMid = false;
                return id;
            }
        }

        return null;
    }

    /**
     * When run, it turns off the follow prompt on every window in the momo-id map.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if(FriendsConnectController2.this.windowsByMomoId != null) {
                Iterator i$ = FriendsConnectController2.this.windowsByMomoId.entrySet().iterator();

                while(i$.hasNext()) {
                    Entry entry = (Entry)i$.next();
                    FriendsConnectWindowView win = (FriendsConnectWindowView)entry.getValue();
                    if(win != null) {
                        win.disableWaitFollow();
                    }
                }
            }

        }
    };

    private void startDismissTimer() {
        // Posts only while the field is still set and windows exist. The field is cleared right
        // after posting, so the timer runs once per controller.
        if(this.followShowTime > 0 && this.dismissRunnable != null && !this.windowsByMomoId.isEmpty()) {
            this.handler.postDelayed(this.dismissRunnable, (long)this.followShowTime * 1000L);
            // Cleared before the loop, so the nested updateWindows call, which calls back into
            // this method, returns at once instead of recursing.
            this.dismissRunnable = null;
            Iterator i$ = this.windowsByMomoId.entrySet().iterator();

            while(i$.hasNext()) {
                Entry entry = (Entry)i$.next();
                FriendsConnectWindowView win = (FriendsConnectWindowView)entry.getValue();
                if(win != null) {
                    win.enableWaitFollow();
                    // Runs once per non-null window, each time with the full conference list.
                    this.updateWindows(ConnectStateHolder.getInstance().getConferenceItems(), true);
                }
            }
        }

    }

    @Override
    public boolean isVideoMode() {
        return true;
    }

    public void showStarUserCard() {
        if(this.liveController.getLiveData() != null && this.liveController.getLiveData().getSettings() != null) {
            this.followShowTime = this.liveController.getLiveData().getSettings().getMulti_follow_show_time();
            int showTime = this.liveController.getLiveData().getSettings().getGuest_label_show_time();
            // Label hiding is scheduled only for a positive time. Zero or less leaves the labels
            // up.
            if(showTime > 0) {
                this.updateWindowsLabel(showTime);
            }
        }

    }

    private void updateWindowsLabel(int labelShowTime) {
        Iterator i$ = this.getWindowList().iterator();

        while(i$.hasNext()) {
            FriendsConnectWindowView window = (FriendsConnectWindowView)i$.next();
            window.hideTagDelayed(labelShowTime);
        }

    }

    @Override
    public boolean isAnchorMode() {
        // True when not in guest-link mode and either live data is missing or the viewer is not
        // the host.
        return !this.isGuestLinkMode() && (this.liveController.getLiveData() == null || !this.liveController.getLiveData().isHoster());
    }

    public boolean isGuestLinkMode() {
        // False unless the live controller also implements the callback interface in this package.
        return this.liveController instanceof FriendsConnectCallback && ((FriendsConnectCallback)this.liveController).isGuestMode();
    }

    @Override
    public List<FriendsConnectWindowView> getWindowList() {
        // Built in child order from the container, skipping non-window children such as the host
        // surface added at index 0.
        ArrayList list = new ArrayList();
        if(this.windowContainer != null) {
            int count = this.windowContainer.getChildCount();

            for(int i = 0; i < count; ++i) {
                View child = this.windowContainer.getChildAt(i);
                if(child != null && child instanceof FriendsConnectWindowView) {
                    list.add((FriendsConnectWindowView)child);
                }
            }
        }

        return list;
    }

    @Override
    public void removeHeader() {
        super.removeHeader();
        this.clearWindows();
        // Reset so the next onChannelAdd clears the windows again first.
        this.channelStarted = false;
        this.handler.removeCallbacks(this.dismissRunnable);
        // Drops every pending message on the handler, including the follow timer.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    @Override
    public void onChannelAdd(int uid, SurfaceView view) {
        Logger.d("friends", "onChannelAdd..." + uid);
        MediaLogger.getInstance().log(this.getClass(), "llc->onChannelAdd:uid:" + uid + ",view:" + view);
        // The numeric uid, as a string, serves as the window's encrypted id throughout.
        String encryptId = String.valueOf(uid);
        // The first surface after a reset clears old windows and reports the link to the
        // superclass. The superclass is called directly because this class's onLinkModelChange
        // ignores linked = true.
        if(!this.channelStarted) {
            this.clearWindows();
            super.onLinkModelChange(true, "");
            this.channelStarted = true;
        }

        FriendsConnectWindowView window = this.getFriendsWindow(encryptId);
        int start = 1;
        // A known, non-waiting window gets the surface again at its current index.
        if(null != window && !window.isWaiting()) {
            this.addWindowView(encryptId, view, window.getCurrentIndex(), window);
            this.updateWindows(ConnectStateHolder.getInstance().getConferenceItems(), false);
        } else {
            // Scans slots 1 to 6 and takes the first one that is waiting or already bears this id.
            // Example: slot 1 holds another guest and slot 2 is waiting, so the surface goes into
            // slot 2. If no slot fits, the surface is not attached, but the refresh still runs.
            while(start <= 6) {
                FriendsConnectWindowView currWindow = this.getFriendsWindow(encryptId);
                if(currWindow != null) {
                    this.addWindowView(encryptId, view, currWindow.getCurrentIndex(), currWindow);
                    break;
                }

                String windowId = this.getWindowId(start);
                FriendsConnectWindowView windowView = (FriendsConnectWindowView)this.windowContainer.getWindowView(windowId);
                Logger.d("friends", "onChannelAdd index = " + start + ",,,window=" + windowId);
                if(null != windowView && (windowView.isWaiting() || encryptId.equals(windowView.getEncryptId()))) {
                    this.addWindowView(encryptId, view, start, windowView);
                    break;
                }

                ++start;
            }

            this.updateWindows(ConnectStateHolder.getInstance().getConferenceItems(), false);
        }
    }

    @Override
    public void onLinkModelChange(boolean linked, String message) {
        // Only an unlink clears the windows; a link is ignored here.
        if(!linked) {
            this.clearWindows();
        }
    }

    @Override
    public void onAuthorChannelAdd(int uid, SurfaceView view) {
        // Any previous header video is cleared before the new host surface is placed.
        super.onAuthorChannelAdd(uid, view);
        if(this.headerView != null) {
            this.headerView.clearVideo();
        }

        MediaLogger.getInstance().log(this.getClass(), "llc->onAuthorChannelAdd:" + this.masterEffectiveArea);
        MediaLogger.getInstance().log(this.getClass(), "llc->onChannelAddAuthor:uid:" + uid + ",view:" + view);
        // Index 0 keeps the host surface below the guest windows in the container.
        if(this.masterEffectiveArea == 1 && this.headerView != null) {
            this.headerView.addVideo(view, 0);
            view.getHolder().setFixedSize(352, 352);
        } else {
            this.windowContainer.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
        }

    }

    /**
     * Must be set before onAuthorChannelAdd to affect where the host video goes.
     */
    public void setMasterEffectiveArea(int masterEffectiveArea) {
        MediaLogger.getInstance().log(this.getClass(), "llc->setMasterEffectiveArea:" + masterEffectiveArea);
        this.masterEffectiveArea = masterEffectiveArea;
    }

    @Override
    public void onShow() {
        MediaLogger.getInstance().log(this.getClass(), "llc->onChannelOwnRemove:");
        if(this.headerView != null) {
            this.headerView.clearVideo();
        }
        this.clearWindows();
        this.channelStarted = false;
    }

    public void stopWindowByMomoId(String momoId) {
        // An empty id is a no-op. Only the first window with this momo id is changed.
        if(!TextUtils.isEmpty(momoId)) {
            Iterator i$ = this.windowsByMomoId.entrySet().iterator();

            while(i$.hasNext()) {
                Entry entry = (Entry)i$.next();
                FriendsConnectWindowView win = (FriendsConnectWindowView)entry.getValue();
                if(win != null && momoId.equals(win.getMomoId())) {
                    win.disableWaitFollow();
                    return;
                }
            }

        }
    }

    /**
     * Set by the first onChannelAdd; cleared by removeHeader and onShow.
     */
    private boolean channelStarted;

    @Override
    public void onOnlinePositions(List<HasBean> onlinePositions) {
        Logger.d("friends", "handleFriendsSeiView...");
        if(this.windowContainer != null) {
            if(onlinePositions != null && onlinePositions.size() != 0) {
                // All three maps are emptied first, so they reflect only this position list.
                this.allWindowsByMomoId.clear();
                this.windowsByMomoId.clear();
                this.windowsByIndex.clear();
                boolean header = false;

                for(int i = 0; i < onlinePositions.size(); ++i) {
                    HasBean bean = (HasBean)onlinePositions.get(i);
                    // A null entry stops the method at once, skipping later entries, the header
                    // state and the refresh for this call.
                    if(bean == null) {
                        return;
                    }

                    String windowId = this.getWindowId(i);
                    // Entry 0 describes the header; entries from 1 up map to window slots by their
                    // list index.
                    if(i == 0) {
                        this.initHeader();
                    } else {
                        FriendsConnectWindowView window = (FriendsConnectWindowView)this.windowContainer.getWindowView(windowId);
                        // A window is created only when the container has none with this id; an
                        // existing one keeps its listener and index and is only moved.
                        if(window == null) {
                            window = (FriendsConnectWindowView)this.createWindow();
                            window.setWindowViewId(windowId);
                            this.windowContainer.addWindowView(window, new WindowRatioPosition(bean.getX(), bean.getY(), bean.getW(), bean.getH()));
                            window.setOnWindowClickListener(this.createWindowClickListener());
                            window.setCurrentIndex(i);
                        }

                        this.windowContainer.setWindowPosition(window, new WindowRatioPosition(bean.getX(), bean.getY(), bean.getW(), bean.getH()));
                        // An empty or "none" id marks a waiting slot, which is left out of the id
                        // map. onChannelAdd later fills such a slot.
                        if(!"none".equals(bean.getId()) && !TextUtils.isEmpty(bean.getId())) {
                            this.putWindow(bean.getId(), window);
                        }

                        if(TextUtils.isEmpty(bean.getId()) || "none".equalsIgnoreCase(bean.getId())) {
                            window.setWaitingInfo(i);
                        }

                        window.setEncryptId(bean.getId());
                        this.putWindowAtIndex(i, window);
                    }
                }

                if(onlinePositions.size() > 0 && onlinePositions.get(0) != null) {
                    // The header flag is true only when entry 0 reports an ol value above 0.
                    if(((HasBean)onlinePositions.get(0)).getOl() > 0) {
                        header = true;
                    }

                    this.setHeaderOffline(header);
                }

                this.updateWindows(ConnectStateHolder.getInstance().getConferenceItems(), true);
                this.removeStaleWindows(ConnectStateHolder.getInstance().getConferenceItems());
            } else if(this.windowContainer.getChildCount() > 1) {
                this.clearWindows();
            }

        }
    }

    public void setFollowClickListener(FriendsConnectController2.FollowClickListener listener) {
        this.followClickListener = listener;
    }

    public interface FollowClickListener {
        void onFollowClick(String momoId);
    }
}

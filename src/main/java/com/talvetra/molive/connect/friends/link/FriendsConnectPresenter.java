/*
 * Runs the host side of a multi-guest video link session. onBind creates the auto-connect
 * controller, the online-check handler, the wait window and a FriendsUserMenu-based window
 * manager, and attaches a PublishView connect listener and a push listener. Channel add and remove
 * callbacks from the PublishView update the manager's windows, rebuild the SEI string that
 * describes the window layout, report connect or disconnect through ConnectHelper, and re-run the
 * auto-connect check. Component events and calls from other live-room parts route into the same
 * methods. onBind must run first because friendsManager, autoConnectController and
 * onlineCheckHandler are only created there, and onUnbind resets most of what it set.
 */
package com.talvetra.molive.connect.friends.link;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.baseutil.DebugLog;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.ChooseModel.DataBean;
import com.talvetra.molive.api.beans.ConnectConnSuccessEntity;
import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfile.DataEntity.StarsEntity;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.settings.LiveSettingsConfig;
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall;
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.baseconnect.ConnectWaitWindowView;
import com.talvetra.molive.connect.bean.WindowRatioPosition;
import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.common.connect.ConnectDialogHelper;
import com.talvetra.molive.connect.common.connect.ConnectHelper;
import com.talvetra.molive.connect.common.connect.ConnectHelper.ConnectCallback;
import com.talvetra.molive.connect.common.connect.ConnectIdMapper;
import com.talvetra.molive.connect.common.connect.ConnectStatusTracker;
import com.talvetra.molive.connect.utils.ConnectModeChecker;
import com.talvetra.molive.connect.friends.FriendsConnectManager;
import com.talvetra.molive.connect.friends.FriendsConnectWindowView;
import com.talvetra.molive.connect.friends.WaitListHolder;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.connect.manager.cmpevent.OnConnectSettingsChangedEvent;
import com.talvetra.molive.connect.pal.event.ShowFriendUserCardEvent;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.framework.kotlin.ImageLoader;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.bottommenu.cmpevent.OnDefinitionClickUpdateSeiEvent;
import com.talvetra.molive.gui.activities.live.component.common.live.event.BulletChatJumpEvent;
import com.talvetra.molive.gui.activities.live.component.surfaceanimm.call.OnFindAnchorAvatarViewOrderCall;
import com.talvetra.molive.gui.activities.live.component.surfaceanimm.call.OnFindConnectViewCall;
import com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventout.OnConnectErrorEvent;
import com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventout.OnConnectUserClickEvent;
import com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventout.OnDisconnectEvent;
import com.talvetra.molive.gui.common.view.dialog.ConnectWaitListDialog;
import com.talvetra.molive.media.MediaReportLogManager;
import com.talvetra.molive.media.ext.log.MediaLogger;
import com.talvetra.molive.media.ext.model.TypeConstant.PusherType;
import com.talvetra.molive.media.ext.push.PusherListener;
import com.talvetra.molive.media.ext.util.HostFlagUtil;
import com.talvetra.molive.media.report.MediaLogListener;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.media.publish.PublishView.PublishEventListener;
import com.talvetra.molive.sdk.R;
import com.momo.mcamera.mask.MaskModel;
import com.momo.mcamera.mask.Sticker;
import com.momo.mcamera.mask.bean.AbsolutePosition;
import com.momo.mcamera.mask.bean.ObjectRegion;
import com.momo.mcamera.mask.delegate.ImageDelegateProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 江湖相关逻辑
 */
public class FriendsConnectPresenter extends ConnectController implements FriendsMenuCallback, MediaLogListener {

    /**
     * Taken from mPhoneLiveViewHolder in initWaitWindow and null until then, so show, hide and
     * setWaitList check it first.
     */
    private ConnectWaitWindowView waitWindow;
    /**
     * Set by startHeartbeat just before it stops publishing; onPublishStop reads it to pick the
     * close type and then clears it.
     */
    private boolean heartbeatStarted = false;
    private FriendsConnectManager friendsManager;
    /**
     * Created in onBind; it schedules auto-connects, sends voice settings, clears guest scores and
     * runs the idle timer.
     */
    private FriendsPresenter autoConnectController;
    /**
     * Local auto-connect override set by setAutoConnect; checkAutoConnect goes ahead if either
     * this or the room's auto-connect mode is on.
     */
    private boolean autoConnectEnabled;
    private ConnectWaitListDialog anchorDialog;
    /**
     * When true, onActivityResume rebuilds the SEI for the current make-friend mode.
     */
    private boolean needRefreshLink = false;
    /**
     * Kept so that onUnbind removes the same HallLinkConsumer instance that onBind added.
     */
    private PusherListener pushListener;
    /**
     * Bound through the life holder in onBind; sendOnlineCheck keeps at most one pending check
     * message in it.
     */
    private Handler onlineCheckHandler;
    /**
     * True from a user-click connect event until the matching channel add, disconnect click or
     * online-check timeout; while true, notifyAnchorMode posts nothing.
     */
    private boolean userClicking = false;
    /**
     * The host's own mute state; syncMuteState applies it to publishView again after every channel
     * add.
     */
    private boolean muted = false;

    /**
     * Last count passed to setWaitList.
     */
    private int waitNumber;
    /**
     * Connect listener that onBind installs on publishView and onUnbind removes again by setting
     * null.
     */
    private PublishEventListener publishListener = new PublishEventListener() {
        @Override
        public void onChannelRemove(int subUid, int afterKickOutTime) {
            Logger.d("friends", "publicview onChannelRemove : " + subUid);
            removeUser(subUid, afterKickOutTime);
        }

        @Override
        public void onPublishStop() {
            // The close type depends on how the stop came about: after startHeartbeat the flag is
            // true and the links close with 29, otherwise with 4. Clearing the flag afterwards
            // makes the next ordinary stop use 4 again.
            endLink(heartbeatStarted ? 29 : 4);
            heartbeatStarted = false;
        }

        @Override
        public void onChannelAdd(int subUid, SurfaceView view) {
            Logger.d("friends", "pubishview onChannelAdd : " + subUid);
            // A channel whose uid, as a string, equals the profile's master momoid goes to the
            // host window; every other uid becomes a guest window.
            if (isMaster(subUid)) {
                setMasterView(subUid, view);
            } else {
                addUser(subUid, view);
            }
            // Re-applies the local mute flag after each window change.
            syncMuteState();
        }
    };

    /**
     * Apply-user id from the last successful connect response, sent along with stop-link requests
     * and disconnect reports; it starts empty.
     */
    private String applyUserId = "";
    FriendsConnectPresenter(ILiveActivity iLiveActivity) {
        super(iLiveActivity);
    }

    /**
     * Uses the full-screen splash URL in full-screen mode and the raw splash otherwise, and loads
     * it into a FriendsSplashCallback that falls back to a bundled drawable on failure. An empty
     * URL loads nothing and leaves the current background as it is.
     */
    private void loadFullScreenSplash() {
        final boolean single = ConnectModeChecker.isFullScreenMode();
        RoomProfile.DataEntity profile = getLiveData().getProfile();
        String fullScreenSplash = single ? profile.getFullScreenSplash() : profile.getRawSplash();
        if (!TextUtils.isEmpty(fullScreenSplash)) {
            ImageLoader.loadBitmap(fullScreenSplash, new FriendsSplashCallback(this, single, ConnectModeChecker.getFriendsSplashPosition()));
        }
    }

    /**
     * Clears the old splash before setting the new one so they don't stack, then makes the publish
     * view visible.
     */
    private void showBackground(Bitmap bitmap, WindowRatioPosition position) {
        if (publishView == null) {
            return;
        }
        publishView.clearSplashBackground();
        publishView.setSplashBackground(position, bitmap);

        publishView.setVisibility(View.VISIBLE);
    }

    private void updateConference(RoomProfileLink.DataEntity.ConferenceDataEntity data) {
        friendsManager.updateConferenceList(data);
    }

    /**
     * Sends nothing if either id is empty. The connect time stored in ConnectStatusTracker becomes
     * the current time on success and 0 on error.
     */
    private void requestConnect(String roomId, String momoId, int position) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(momoId)) {
            return;
        }
        ConnectHelper.connect(this, roomId, momoId, position, new ConnectCallback<ConnectConnSuccessEntity>() {
            @Override
            public void onError(int errorCode, String msg) {
                ConnectStatusTracker.getInstance().setConnectTime(momoId, 0L);
            }

            @Override
            public void onSuccess(ConnectConnSuccessEntity model) {
                if (model != null && model.getData() != null) {
                    // A response with no data keeps the previous applyUserId.
                    applyUserId = model.getData().getApply_user();
                }
                ConnectStatusTracker.getInstance().setConnectTime(momoId, System.currentTimeMillis());
            }
        });
    }

    /**
     * A null or recycled bitmap is swapped for a bundled drawable: the full-screen background when
     * splashType is true, the friend-video background otherwise. If showing throws, the same
     * drawable is decoded and shown instead.
     */
    private void showSplashBackground(final boolean splashType, Bitmap bitmap, WindowRatioPosition position) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = BitmapFactory.decodeResource(ScreenUtils.getResources(), splashType ? R.drawable.hani_full_screen_bg : R.drawable.hani_friend_video_bg);
            }
            showBackground(bitmap, position);
        } catch (Exception e) {
            showBackground(BitmapFactory.decodeResource(ScreenUtils.getResources(), splashType ? R.drawable.hani_full_screen_bg : R.drawable.hani_friend_video_bg), position);
        }
    }


    /**
     * onBind calls this with true and the master momoid; onUnbind calls it with false and an empty
     * id to reset.
     */
    void setMuteState(boolean mute, String momoId) {
        friendsManager.onLinkModelChange(mute, momoId);
    }

    private void setMasterView(int channelId, SurfaceView view) {
        friendsManager.onAuthorChannelAdd(channelId, view);
    }

    /**
     * Counts star-mask windows as connected lines. Nothing happens unless the room is in
     * auto-connect mode or the local override is on. With fewer than 6 lines it schedules an
     * auto-connect for momoid with downTime: with 5 lines it schedules one, with 6 it returns.
     */
    private void checkAutoConnect(String momoid, long downTime) {
        int connectedLines = countConnectedLines();
        Logger.d("friends", "start check auto connect.. current lines " + connectedLines);
        if (!ConnectModeChecker.isAutoConnectMode(this.getLiveData()) && !autoConnectEnabled) {
            return;
        }
        if (connectedLines < 6) {
            autoConnectController.scheduleAutoConnect(momoid, true, downTime);
        } else {
            return;
        }
    }

    /**
     * The position sent to the server is the window's current index, or -1 when no window exists
     * for the channel.
     */
    private void connectToApplicant(String channelId, String appId) {
        requestConnect(getLiveData().getRoomId(), appId, getConnectIndex(channelId));
    }

    /**
     * Without Agora data in the profile, no channel counts as the master.
     */
    private boolean isMaster(int channelId) {
        if (getLiveData().getProfile().getAgora() != null) {
            return String.valueOf(channelId).equals(getLiveData().getProfile().getAgora().getMaster_momoid());
        }
        return false;
    }

    /**
     * Always passes 5000 as downTime; an empty momoId is used when the check follows a window
     * change rather than an application.
     */
    private void startAutoCheck(String momoId) {
        checkAutoConnect(momoId, 5000);
    }

    /**
     * true builds the guest-layout SEI through applyConnectSei; false sets the host-only SEI.
     */
    private void updateSeiMode(boolean isSlave) {
        if (isSlave) {
            applyConnectSei();
        } else {
            applyMasterSei();
        }
    }


    /**
     * Needs windowContainerView, and publishView for the mute callback, to be set before it runs.
     */
    private void initFriendsManager() {
        friendsManager = new FriendsUserMenu(windowContainerView, this);
        friendsManager.setActionListener(new FriendsConnectManager.FriendsActionListener() {

            @Override
            public void onWindowClicked(final String momoId) {
                Logger.d("friends", "requestStopLink  " + momoId);
                // Tapping a window asks for confirmation first; confirming requests a stop for
                // that momoId with the current applyUserId and closes the dialog.
                ConnectDialogHelper.showConfirmDialog(getNomalActivity(), ScreenUtils.getString(R.string.hani_connect_cancel_tip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MomoAutoTrackerHelper.trackDialog(dialog, which);
                        ConnectHelper.requestStopLink(FriendsConnectPresenter.this, momoId, FriendsConnectPresenter.this.applyUserId);
                        getLiveActivity().closeDialog();
                    }
                });
            }

            @Override
            public void onMuteChanged(String momoId, boolean isMute) {
                // Only when the local account's own window changes are the local stream muted, the
                // sticker added or removed and a toast shown. The server voice setting is sent for
                // any momoId: 1 for mute, 2 for unmute.
                if (momoId.equals(AccountManager.getMomoId())) {
                    publishView.setMute(isMute);
                    if (isMute) {
                        publishView.addSticker(createMuteSticker());
                        ToastUtils.show("静音成功");
                    } else {
                        // This type string must match the one set in createMuteSticker, or the
                        // sticker is not found.
                        publishView.removeSticker("friends_mute_sticker");
                        ToastUtils.show("取消静音");
                    }
                    muted = isMute;
                }
                autoConnectController.updateVoiceSettings(getLiveData().getRoomId(), momoId, isMute ? 1 : 2);
            }

            @Override
            public void onHeaderClicked() {

            }

            @Override
            public void onWindowRemoved(String momoId) {
                autoConnectController.clearGuestScore(getLiveData().getRoomId(), momoId);
            }
        });
        // Shows the selected star's id, name and avatar once the manager exists.
        applySelectedStar();
    }

    /**
     * Used on the merge path: it sets both a merge SEI and a layout SEI built for a fixed 528 by
     * 564 frame, where the other path uses the encoder's width and height.
     */
    private void handleFriendsSei(String master) {

        String mergeSei = ConnectModeChecker.buildMergeSei(master, getConnectWindows(), true);
        String seiMsg = ConnectModeChecker.buildSei(master, 528, 564, getConnectWindows(), true);
        MediaLogger.getInstance().d(getClass(), "Pipeline handleFriendsConnectSei:" + ScreenUtils.getDebugInfo());
        MediaLogger.getInstance().d(getClass(), "Pipeline_llq---llc--->mergeSei:" + mergeSei + "<>sei:" + seiMsg + "<>" + ScreenUtils.getDebugInfo());
        publishView.setLocalMergeSei(mergeSei);
        publishView.setSei(seiMsg);
    }

    /**
     * The flag is computed from the inverted state: with state true and no local merge the second
     * argument is false; with state false, or in local merge mode, it is true.
     */
    private void updateHostFlag(boolean state) {
        if (publishView != null) {
            publishView.setHostFlag(HostFlagUtil.getHostFlag(false, !state || publishView.isLocalMergeMode()));
        }
    }

    /**
     * -1 when the manager has no window for the channel.
     */
    private int getConnectIndex(String channelId) {
        FriendsConnectWindowView window = friendsManager.getFriendsWindow(channelId);
        return window == null ? -1 : window.getCurrentIndex();
    }

    private void syncMuteState() {
        publishView.setMute(muted);
    }

    /**
     * Builds a single-frame image sticker that is always shown, drawn on top and centred at region
     * (0.2, 0.3) with a 65 by 65 size. The bitmap is decoded once and returned on every request.
     * Its very long duration means it stays until it is removed by its type string.
     */
    private Sticker createMuteSticker() {
        Sticker sticker = new Sticker();
        sticker.setModelType(0);
        sticker.setDuration(99999999999L);
        sticker.setAlwaysShow(true);
        sticker.setShowTop(true);
        sticker.setStickerType("friends_mute_sticker");
        sticker.setType(5);
        sticker.setFrameNumber(1);

        AbsolutePosition position = new AbsolutePosition();
        ObjectRegion region = new ObjectRegion();
        region.x = 0.2f;
        region.y = 0.3f;
        region.w = 65;
        region.h = 65;

        final Bitmap muteBitmap = BitmapFactory.decodeResource(ScreenUtils.getResources(), R.drawable.hani_icon_connect_mute);
        position.setCenter(region);
        sticker.setAbsolutePos(position);
        sticker.setImageWidth(65);
        sticker.setImageHeight(65);
        sticker.setImageProvider(new ImageDelegateProvider() {
            @Override
            public Bitmap getRealBitmap() {
                return muteBitmap;
            }
        });
        return sticker;
    }

    /**
     * Only one check is pending at a time: earlier messages are dropped before a new one carrying
     * momoId is queued 30 seconds ahead. This does nothing before onBind creates the handler.
     */
    private void sendOnlineCheck(String momoId) {
        Logger.d("friends", "send online check msg" + momoId);
        if (onlineCheckHandler != null) {
            onlineCheckHandler.removeCallbacksAndMessages(null);
            Message msg = new Message();
            msg.obj = momoId;
            onlineCheckHandler.sendMessageDelayed(msg, 30 * 1000);
        }
    }


    /**
     * Sets up the wait window for host use; tapping it opens a new wait-list dialog, kept in
     * anchorDialog.
     */
    private void initWaitWindow() {
        this.waitWindow = mPhoneLiveViewHolder.waitWindowView;
        waitWindow.setUiModel(2);
        waitWindow.setIsAuthor(true, false);
        waitWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MomoAutoTrackerHelper.trackViewOnClick(view);
                anchorDialog = new ConnectWaitListDialog(getNomalActivity(), getLiveLifeHolder(), getLiveData().getRoomId(), getLiveData().getShowId());
                anchorDialog.setup(true, true, getLiveData().isHoster());
                getLiveActivity().showDialog(anchorDialog);
            }
        });
    }

    /**
     * Scans the conference list from the profile link one entry at a time; an empty id or a
     * missing or empty list gives false.
     */
    private boolean isConferenceMember(String momoId) {
        if (TextUtils.isEmpty(momoId)) {
            return false;
        }
        RoomProfileLink.DataEntity linkModel = getLiveData().getProfileLink();
        if (linkModel != null && linkModel.getConference_data() != null && linkModel.getConference_data().getList() != null && linkModel.getConference_data().getList().size() > 0) {
            for (RoomProfileLink.DataEntity.ConferenceItemEntity entity : linkModel.getConference_data().getList()) {
                String localId = entity.getMomoid();
                if (localId.equals(momoId)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * host_type 2 turns the voice mask on and 1 turns it off; online_type 1 turns auto-connect on
     * and 2 turns it off. Any other value leaves the current state unchanged. It also runs again
     * whenever the connect settings change.
     */
    private void applyMakeFriendConfig() {
        if (getLiveData().getProfileLinkModel() != null && getLiveData().getProfileLinkModel().getMakeFriendConfig() != null) {
            int hostType = getLiveData().getProfileLinkModel().getMakeFriendConfig().getHost_type();
            int onlineType = getLiveData().getProfileLinkModel().getMakeFriendConfig().getOnline_type();
            if (hostType == 2) {
                setAudioMask(true);
            } else if (hostType == 1) {
                setAudioMask(false);
            }
            if (onlineType == 1) {
                setAutoConnect(true);
            } else if (onlineType == 2) {
                setAutoConnect(false);
            }
        }
    }

    /**
     * Applied only when the manager, live data, profile ext and trophy config are all present.
     */
    private void applyStarTrophy() {
        if (friendsManager != null && getLiveData() != null && getLiveData().getProfileExt() != null && getLiveData().getProfileExt().getLinkStarTrophyConfig() != null) {
            friendsManager.setTrophyConfig(getLiveData().getProfileExt().getLinkStarTrophyConfig());
        }
    }

    /**
     * Only changes visibility when the window is not already visible.
     */
    private void showWaitWindow() {
        if (waitWindow != null && waitWindow.getVisibility() != View.VISIBLE) {
            waitWindow.setVisibility(View.VISIBLE);
        }
    }

    private void hideWaitWindow() {
        if (waitWindow != null) {
            waitWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when there is no live data or no selected star.
     */
    private void applySelectedStar() {
        if (getLiveData() != null) {
            StarsEntity selectedStar = getLiveData().getSelectedStar();
            if (selectedStar != null) {
                friendsManager.setWindowInfo(new FriendsConnectWindowView.FriendsWindowInfo(selectedStar.getStarid(), selectedStar.getName(), selectedStar.getAvatar()));
            }
        }
    }

    /**
     * Runs 30 seconds after sendOnlineCheck. If no connected window carries the clicked momoId by
     * then, the connection is treated as failed.
     */
    class OnlineCheckHandler extends Handler {

        OnlineCheckHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.d("friends", "receive online check msg ");
            // A non-string or null obj becomes an empty id, and then nothing is done.
            String momoId = msg.obj != null && msg.obj instanceof String ? (String) msg.obj : "";
            TextUtils.isEmpty(ConnectIdMapper.getInstance().getMomoId(momoId));
            if (!TextUtils.isEmpty(momoId) && publishView != null) {
                // Drops any other pending checks before evaluating this one.
                removeCallbacksAndMessages(null);
                List<FriendsConnectWindowView> windows = getConnectWindows();
                if (windows != null) {
                    for (FriendsConnectWindowView friendsConnectWindowView : windows) {
                        // Matches the window's momoId ignoring case; a match means the user did
                        // come online.
                        if (friendsConnectWindowView != null && !TextUtils.isEmpty(friendsConnectWindowView.getMomoId()) && friendsConnectWindowView.getMomoId().equalsIgnoreCase(momoId)) {
                            Logger.d("friends", "check handler ..already has..");
                            return;
                        }
                    }
                    // On timeout it shows a toast, reports a disconnect and closes the link with
                    // status 2, resets the link only if publishView is offline, clears
                    // userClicking and re-runs the auto-connect check.
                    Logger.d("friends", "check handler ..connect failed " + momoId);
                    ToastUtils.show(R.string.hani_online_author_timeout);
                    ConnectHelper.reportDisconnect(FriendsConnectPresenter.this, momoId, applyUserId, 2);
                    ConnectHelper.closeLink(getLiveData().getRoomId(), momoId, 2);
                    if (!(publishView == null || publishView.isOnline())) {
                        publishView.resetLink();
                    }
                    userClicking = false;
                    startAutoCheck("");
                }
            }
        }
    }

    /**
     * Voice mask model of type 3 at 15 fps, holding one 480 by 640, 45-frame spectrum sticker
     * offset by -95. The same sticker is set both as spectrumSticker and as the only entry in the
     * sticker list.
     */
    private MaskModel createVoiceMask() {
        MaskModel voiceModel = new MaskModel();
        voiceModel.setModelType(3);
        voiceModel.setFrameRate(15);
        final Sticker sticker = new Sticker();
        sticker.setFrameNumber(45);
        sticker.setImageHeight(640);
        sticker.setImageWidth(480);
        sticker.setOffsetY(-95);
        sticker.setDuration(9999999999L);
        sticker.setFacePositionCenter(27);
        sticker.setType(2);
        sticker.setStickerType("STICKER_TYPE_VOICE");
        sticker.setAlwaysShow(true);
        voiceModel.spectrumSticker = sticker;
        final List<Sticker> stickers = new ArrayList<>(2);
        stickers.add(sticker);
        voiceModel.setStickers(stickers);
        return voiceModel;
    }

    /**
     * Applies the voice mask only in the make-friend link model when host_type is 2.
     */
    private void applyAudioEffect() {
        if (getLiveData().isLinkMakeFriendModel()) {
            DataBean linkModel = getLiveData().getProfileLinkModel();
            if (linkModel != null && linkModel.getMakeFriendConfig() != null) {
                if (linkModel.getMakeFriendConfig().getHost_type() == 2) {
                    publishView.setAudioEffectModel(createVoiceMask());
                }
            }
        }
    }

    /**
     * Runs on the UI thread, and publishView is checked when the runnable runs, not when it is
     * posted.
     */
    final void enterFriendship() {
        getNomalActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (publishView != null) {
                    setFriendshipMode(true);
                }
            }
        });
    }

    private void clearBackground() {
        if (publishView != null) {
            publishView.clearSplashBackground();
        }
    }

    /**
     * Same as enterFriendship, with the opposite mode.
     */
    final void exitFriendship() {
        getNomalActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (publishView != null) {
                    setFriendshipMode(false);
                }
            }
        });
    }

    /**
     * Counts only windows with a star mask; returns 0 before the manager exists.
     */
    private int countConnectedLines() {
        if (friendsManager == null) {
            return 0;
        }
        int count = 0;
        List<FriendsConnectWindowView> windows = friendsManager.getWindowList();
        if (windows != null && !windows.isEmpty()) {
            for (FriendsConnectWindowView w : windows) {
                if (w != null && w.isStarMask()) {
                    count++;
                }
            }
        }
        return count;
    }

    private List<FriendsConnectWindowView> getConnectWindows() {
        return friendsManager.getWindowList();
    }

    /**
     * Clears the old SEI and the local merge SEI, then sets a host-only SEI built from the master
     * momoid and the publish view's time distance.
     */
    private void applyMasterSei() {
        if (publishView != null) {
            String master = getLiveData().getProfile().getAgora().getMaster_momoid();
            publishView.clearSei();
            publishView.setLocalMergeSei(null);
            publishView.setSei(ConnectModeChecker.buildMasterSei(master, publishView.getTimeDistance()));
        }
    }

    /**
     * The merge path, through handleFriendsSei, is taken in high-level friendship when merging is
     * supported, or in local merge mode. Otherwise the layout SEI is built from the encoder's
     * width and height and the current windows.
     */
    private void applyConnectSei() {
        if (publishView != null) {
            publishView.clearSei();
            String master = getLiveData().getProfile().getAgora().getMaster_momoid();
            if ((ConnectModeChecker.isInHighLevelFriendship() && publishView.isMergeSupported()) || publishView.isLocalMergeMode()) {
                handleFriendsSei(master);
            } else {
                String seiMsg = ConnectModeChecker.buildSei(master, publishView.getEncodeWidth(), publishView.getEncodeHeight(), getConnectWindows(), true);
                MediaLogger.getInstance().d(getClass(), "Pipeline_llq---<>sei:" + seiMsg);
                publishView.setSei(seiMsg);
            }
        }
    }

    /**
     * Uses the solo splash position. On a successful full-screen load it also sets the root view's
     * background; on failure showSplashBackground uses the bundled drawable. An empty URL clears
     * the splash.
     */
    private void showFullScreenSplash() {
        if (publishView == null) {
            return;
        }
        if (getLiveData() == null) {
            return;
        }
        final WindowRatioPosition position = ConnectModeChecker.getSoloSplashPosition();
        final boolean splashType = ConnectModeChecker.isFullScreenMode();
        RoomProfile.DataEntity profile = getLiveData().getProfile();
        String fullScreenSplash = splashType ? profile.getFullScreenSplash() : profile.getRawSplash();
        if (!TextUtils.isEmpty(fullScreenSplash)) {
            ImageLoader.loadBitmap(fullScreenSplash, new ImageLoader.SimpleResultCallback() {
                @Override
                public void onFailureImpl() {
                    super.onFailureImpl();
                    showSplashBackground(splashType, null, position);
                }

                @Override
                public void onNewResultImpl(Bitmap result) {
                    showSplashBackground(splashType, result, position);
                    if (splashType) {
                        mPhoneLiveViewHolder.rootContentView.setBackgroundResource(R.drawable.hani_full_screen_bg);
                    }
                }
            });
        } else {
            publishView.clearSplashBackground();
        }
    }

    /**
     * Undoes onBind: it detaches the controller, clears the wait list, removes both listeners and
     * resets mute, SEI, friendship mode, preview layout, background and audio mask. It destroys
     * the manager, closes all links with type 5, cancels pending auto-connects, removes the mute
     * sticker, resets the link, turns body detection back on and unregisters the report logger.
     */
    protected void onUnbind() {
        autoConnectController.detachView(false);
        WaitListHolder.getInstance().clearWaitList();
        hideWaitWindow();
        publishView.setConnectListener(null);
        publishView.removePushListener(pushListener);
        setMuteState(false, "");//退出重置
        updateSeiMode(false);//退出重置
        publishView.setFriendshipMode(false);//退出重置
        publishView.setPreviewLayout(3);//退出重置
        clearBackground();
        friendsManager.destroy();
        // The ids to close come from publishView's encrypted user ids mapped to momoids, not from
        // the destroyed manager.
        ConnectHelper.closeLink(getLiveData().getRoomId(), ConnectIdMapper.getInstance().getMomoIds(publishView.getConnectEncyptUserIds()), 5);
        autoConnectController.cancelPendingMessages();
        setAudioMask(false);
        publishView.setLocalMergeSei(null);
        publishView.setMute(false);
        publishView.removeSticker("friends_mute_sticker");
        publishView.resetLink();
        publishView.setBodyDetect(true);
        MediaReportLogManager.getInstance().unregister();
    }

    /**
     * Closes every current link with the given type, drops invalid windows, restores the
     * guest-layout SEI, cancels any online check, resets the host flag and friendship mode, and
     * resets the publish link. onPublishStop calls it with 29 or 4, selectUser with 6.
     */
    public void endLink(int type) {
        ConnectHelper.closeLink(getLiveData().getRoomId(), ConnectIdMapper.getInstance().getMomoIds(publishView.getConnectEncyptUserIds()), type);
        friendsManager.clearInvalidWindows();
        updateSeiMode(true);
        if (onlineCheckHandler != null) {
            onlineCheckHandler.removeCallbacksAndMessages(null);
        }
        updateHostFlag(true);
        enterFriendship();
        publishView.resetLink();
    }


    /**
     * Dismisses the user's menu before removing the window, then re-runs the auto-connect check,
     * reports the disconnect with destoryStatus and rebuilds the SEI.
     */
    public void removeUser(int channelId, int destoryStatus) {
        ((FriendsUserMenu) friendsManager).dismissMenuFor(ConnectIdMapper.getInstance().getMomoId(String.valueOf(channelId)));
        friendsManager.onChannelRemove(channelId);
        startAutoCheck("");
        ConnectHelper.reportDisconnect(this, ConnectIdMapper.getInstance().getMomoId(String.valueOf(channelId)), applyUserId, destoryStatus);
        applyConnectSei();
    }

    @Override
    public void refreshView() {

    }

    /**
     * Conference members do not trigger an SEI rebuild here. The connect request uses the new
     * window's index; the pending online check is cancelled and userClicking is cleared because
     * the user has arrived.
     */
    public void addUser(int channelId, SurfaceView view) {
        friendsManager.onChannelAdd(channelId, view);
        if (!isConferenceMember(ConnectIdMapper.getInstance().getMomoId(String.valueOf(channelId)))) {
            applyConnectSei();
        }
        connectToApplicant(String.valueOf(channelId), ConnectIdMapper.getInstance().getMomoId(String.valueOf(channelId)));
        if (!(onlineCheckHandler == null)) {
            onlineCheckHandler.removeCallbacksAndMessages(null);
        }
        userClicking = false;
        startAutoCheck("");
    }

    /**
     * Updates the wait window, if it exists, and keeps the count.
     */
    @Override
    public void setWaitList(int count, List<String> users) {
        if (waitWindow != null) {
            waitWindow.setFriendsWaitNumber(count, users);
        }
        waitNumber = count;
    }

    /**
     * Posts nothing while a user-click connect is in progress.
     */
    public void notifyAnchorMode(String momoId) {
        if (userClicking) {
            return;
        }
        AnchorModeManagerEvents.postConnectUser(momoId);
    }

    @Override
    public void setThumbsById(String momoId, long thumbs) {
        if (TextUtils.isEmpty(momoId)) {
            return;
        }
        friendsManager.setThumbsText(momoId, thumbs);
    }

    /**
     * The mapping is inverted: state false, or local merge mode, turns publish-view friendship
     * mode on with the loaded splash and preview layout 2. State true without local merge turns it
     * off and shows the solo splash; onBind's call with true takes that branch unless merging
     * locally.
     */
    public void setFriendshipMode(boolean state) {
        if (publishView != null) {
            if (!state || publishView.isLocalMergeMode()) {
                publishView.setFriendshipMode(true);
                loadFullScreenSplash();
                publishView.setPreviewLayout(2);
            } else {
                publishView.setFriendshipMode(false);
                showFullScreenSplash();
            }
        }
    }


    /**
     * Order matters: the controller and handler come first, and initFriendsManager must come
     * before setMuteState, which uses friendsManager. The listeners are attached before the mode,
     * SEI, audio and make-friend settings are applied.
     */
    protected void onBind(PublishView view, WindowContainerView containerView) {
        autoConnectController = new FriendsPresenter();
        autoConnectController.bindFriendsView(this);
        onlineCheckHandler = getLifeHolder().bindHandler(new OnlineCheckHandler());
        initWaitWindow();
        initFriendsManager();
        refreshWaitWindow();
        publishView.setBusinessMode(112);
        publishView.setConnectListener(publishListener);
        updateHostFlag(true);
        DebugLog.e("zk", "isIsInHighLevelFriendship" + ConnectModeChecker.isInHighLevelFriendship());
        publishView.addPushListener(pushListener = new HallLinkConsumer(this));
        setMuteState(true, getLiveData().getProfile().getAgora().getMaster_momoid());
        setFriendshipMode(true);
        updateSeiMode(true);
        applyAudioEffect();
        applyMakeFriendConfig();
        publishView.setBodyDetect(false);
        MediaReportLogManager.getInstance().register(this);
    }

    /**
     * Shows the wait window when the profile link's wait count is above 0 and hides it otherwise.
     */
    public void refreshWaitWindow() {
        if (ConnectModeChecker.getWaitCount(getLiveData().getProfileLink()) > 0) {
            showWaitWindow();
        } else {
            hideWaitWindow();
        }
    }

    /**
     * Stops the idle timer on resume; onActivityStop starts it only while publishView is online.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (needRefreshLink) {
            updateSeiMode(getLiveData().isLinkMakeFriendModel());
        }
        autoConnectController.stopIdleTimer();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (publishView != null && publishView.isOnline()) {
            autoConnectController.startIdleTimer();
        }
    }

    /**
     * Passes the status straight to the manager's setMute.
     */
    public void updateStatus(String momoId, int status) {
        friendsManager.setMute(momoId, status);
    }

    public void sendEmotion(String momoId, EmotionListEntity.DataBean.EmotionsBean emotionsBean) {
        friendsManager.showEmotion(momoId, emotionsBean);
    }

    /**
     * Records the momoId to channel id mapping used by later lookups, then runs the auto-connect
     * check for this applicant.
     */
    public void applyUser(String momoId, String channelId) {
        ConnectIdMapper.getInstance().put(momoId, channelId);
        Logger.d("friends", "user aplly im.." + channelId);
        startAutoCheck(momoId);
    }

    /**
     * Only when the heartbeat setting is enabled; the flag makes the resulting onPublishStop close
     * links with type 29.
     */
    public void startHeartbeat() {
        if (LiveSettingsConfig.isHeartbeatEnable()) {
            if (publishView != null) {
                heartbeatStarted = true;
                publishView.stopPublish(true, false);
            }
        }
    }

    public void cancelApply(String momoId) {
        friendsManager.resetThumbs(momoId);
    }

    @Override
    public void setRankAvatars(String momoId, List<String> avatars) {
        if (TextUtils.isEmpty(momoId)) {
            return;
        }
        friendsManager.setThumbRank(momoId, avatars);
    }

    /**
     * Only when isClose is false; the windows are cleared and the host-only SEI set on the
     * container view's message queue.
     */
    public void handleDisconnect(boolean isClose) {
        if (!isClose) {
            windowContainerView.post(new Runnable() {

                @Override
                public void run() {
                    friendsManager.clearWindows();
                    applyMasterSei();
                }
            });
        }
    }

    /**
     * true installs a new voice mask, false clears the audio effect with null; it does nothing
     * without publishView.
     */
    public void setAudioMask(boolean hostType) {
        if (publishView == null) {
            return;
        }
        publishView.setAudioEffectModel(hostType ? createVoiceMask() : null);
    }

    public FriendsConnectManager getFriendsManager() {
        return friendsManager;
    }

    /**
     * Selecting the star's own id ends the whole link with type 6. Any other id removes that guest
     * through its stored connect id, if there is one, and the SEI is rebuilt in either case.
     */
    public void selectUser(String momoId) {
        if (TextUtils.isEmpty(momoId)) {
            return;
        }
        if (getLiveData() != null && momoId.equals(getLiveData().getStarId())) {
            endLink(6);
        } else {
            String userId = ConnectIdMapper.getInstance().getConnectId(momoId);
            if (!TextUtils.isEmpty(userId)) {
                removeUser(Integer.parseInt(userId), 6);
            }
            applyConnectSei();
        }
    }

    /**
     * Enabling runs the auto-connect check at once; disabling cancels any scheduled auto-connect
     * messages.
     */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnectEnabled = autoConnect;
        if (autoConnect) {
            startAutoCheck("");
        } else {
            autoConnectController.cancelPendingMessages();
        }
    }

    /**
     * Resets to friendship mode and clears the link only when publishView is offline and its
     * pusher is not IJK.
     */
    @OnCmpEvent
    public void connectError(OnConnectErrorEvent event) {
        if (event != null && getFriendsManager() != null && publishView != null && !publishView.isOnline() && publishView.getPusherType() != PusherType.IJK) {
            enterFriendship();
            publishView.setLocalMergeSei(null);
            publishView.resetLink();
        }

    }

    @OnCmpEvent
    public void getCmpEvent(BulletChatJumpEvent event) {
    }


    /**
     * Maps the momoid to its remote Agora id, starts the 30-second online check and marks a click
     * in progress.
     */
    @OnCmpEvent
    public void onConnectUserClick(OnConnectUserClickEvent event) {
        ConnectIdMapper.getInstance().put(event.getMomoid(), event.getRemoteAgoraId());
        sendOnlineCheck(event.getMomoid());
        userClicking = true;
    }

    /**
     * Cancels the pending online check and ends the click-in-progress state.
     */
    @OnCmpEvent
    public void onDisconnectUserClick(OnDisconnectEvent event) {
        if (onlineCheckHandler != null) {
            onlineCheckHandler.removeCallbacksAndMessages(null);
        }
        userClicking = false;
    }

    /**
     * Holds the full-screen flag and position so that both success and failure go through
     * showSplashBackground.
     */
    class FriendsSplashCallback extends ImageLoader.SimpleResultCallback {

        private boolean fullScreen;
        private WindowRatioPosition position;

        private FriendsSplashCallback(FriendsConnectPresenter friendsConnectPresenter, boolean fullScreen, WindowRatioPosition position) {
            this.fullScreen = fullScreen;
            this.position = position;
        }

        @Override
        public void onFailureImpl() {
            super.onFailureImpl();
            showSplashBackground(fullScreen, null, position);
        }

        @Override
        public void onNewResultImpl(Bitmap result) {
            showSplashBackground(fullScreen, result, position);
        }
    }


    /**
     * Returns the window for the call's id, or null for a null call or before the manager exists.
     */
    @OnCmpCall
    public View onFindConnectView(OnFindConnectViewCall call) {
        if (call == null) {
            return null;
        }
        if (getFriendsManager() != null) {
            return getFriendsManager().getWindowByMomoId(call.getId());
        }
        return null;
    }

    /**
     * Answers with the manager's header view at order priority 1.
     */
    @OnCmpOrderCall(priority = 1)
    public View onFindTargetAvatarView(OnFindAnchorAvatarViewOrderCall call) {
        return getFriendsManager().getHeaderView();
    }

    @OnCmpEvent
    public void onSettingsChanged(OnConnectSettingsChangedEvent event) {
        applyMakeFriendConfig();
    }

    @OnCmpEvent
    public void showFriendUserCard(ShowFriendUserCardEvent event) {
        if (event == null) {
            return;
        }
        if (getFriendsManager() == null) {
            return;
        }
        friendsManager.setWindowInfo(event.getUserInfo());
    }

    /**
     * After the base update it stops if there is no conference data; otherwise it updates the
     * conference windows, the wait window and the trophy config.
     */
    @Override
    public void updateLink() {
        super.updateLink();
        RoomProfileLink.DataEntity link = getLiveData().getProfileLink();
        if (link == null || link.getConference_data() == null) {
            return;
        }
        updateConference(link.getConference_data());
        refreshWaitWindow();
        applyStarTrophy();
    }

    /**
     * Rebuilds the guest-layout SEI when the definition changes.
     */
    @OnCmpEvent
    public void updateSei(OnDefinitionClickUpdateSeiEvent event) {
        applyConnectSei();
    }

}

/*
 * Runs the friends-mode link (co-streaming) on the viewer side of a live room. onBind creates the
 * presenter, the window manager (friendsWindow) and a fresh StatusHolder, then attaches the player
 * callbacks and event subscribers; onUnbind detaches them in roughly reverse order. Player connect
 * callbacks move statusHolder between Normal, Apply and Connected and add or remove guest windows.
 * JSON position data goes through mediaPositionListener into handleSei, which feeds window
 * positions to friendsWindow. updateLink reloads the wait list, conference data and wait window.
 * Most methods dereference friendsWindow, connectPresenter and player without checks, so they must
 * only run between onBind and onUnbind.
 */
package com.talvetra.molive.connect.friends.control;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.ConnectCloseRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.RoomHostLinkClearGuestScoreRequest;
import com.talvetra.molive.api.RoomHostLinkCloseRequest;
import com.talvetra.molive.api.RoomHostLinkConfirmConnRequest;
import com.talvetra.molive.api.RoomProfileCheckProtRequest;
import com.talvetra.molive.api.RoomVideoSetEffectRequest;
import com.talvetra.molive.api.RoomVoiceSettingsRequest;
import com.talvetra.molive.api.UserRelationFollowRequest;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.EmotionListEntity;
import com.talvetra.molive.api.beans.IndexConfig;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileCheckProtEntity;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.beans.UserRelationFollow;
import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall;
import com.talvetra.molive.common.component.common.call.annotation.OnCmpOrderCall;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.common.config.IndexConfigManager;
import com.talvetra.molive.connect.baseconnect.ConnectModeConfig;
import com.talvetra.molive.connect.baseconnect.ConnectWaitWindowView;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.common.ArenaPositionListener;
import com.talvetra.molive.connect.common.PlayerSwitchHelper;
import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.connect.ConnectDialogHelper;
import com.talvetra.molive.connect.common.connect.ConnectHelper;
import com.talvetra.molive.connect.common.connect.ConnectIdMapper;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.connect.friends.FriendsConnectManager;
import com.talvetra.molive.connect.friends.FriendsConnectWindowView;
import com.talvetra.molive.connect.friends.WaitListHolder;
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent;
import com.talvetra.molive.connect.pal.event.ShowFriendUserCardEvent;
import com.talvetra.molive.connect.utils.ConnectModeChecker;
import com.talvetra.molive.connect.util.ConnectUtils;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.data.AppDataCenter;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.FriendsModeHosterEvent;
import com.talvetra.molive.foundation.eventcenter.event.LinkMakeFriendEvent;
import com.talvetra.molive.foundation.eventcenter.event.OnConnectMenuClickEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkStarTurnOff;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.FriendsModeHosterSubscriber;
import com.talvetra.molive.foundation.innergoto.InnerGoto;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.MainThreadExecutor;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.TimeFormatUtils;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.bottommenu.cmpevent.OnConnectMenuClickCmpEvent;
import com.talvetra.molive.gui.activities.live.bottommenu.cmpevent.OnMinimizeMenuClickOrderCall;
import com.talvetra.molive.gui.activities.live.component.common.live.event.BulletChatJumpEvent;
import com.talvetra.molive.gui.activities.live.component.surfaceanimm.call.OnFindAnchorAvatarViewOrderCall;
import com.talvetra.molive.gui.activities.live.component.surfaceanimm.call.OnFindConnectViewCall;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.common.StatClickListener;
import com.talvetra.molive.gui.common.view.LinkManagePanel;
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog;
import com.talvetra.molive.gui.common.view.dialog.LinkApplyDialog;
import com.talvetra.molive.gui.view.anchortool.AnchorToolCallbacks;
import com.talvetra.molive.gui.view.anchortool.bytedance.dialog.AnchorToolDialog;
import com.talvetra.molive.gui.view.anchortool.bytedance.dialog.ByteDanceDialogFactory;
import com.talvetra.molive.media.ext.log.MediaLogger;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.media.player.JsonDataPlayer;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.player.render.SurfaceViewPlayerRender;
import com.talvetra.molive.media.player.udp.base.UdpPlayer;
import com.talvetra.molive.media.publish.PublishSettings;
import com.talvetra.molive.media.sdk.feature.sticker.StickerFeature;
import com.talvetra.molive.media.sdk.player.RtcBroadcaster;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.social.radio.util.RadioLinkUtils;
import com.talvetra.molive.statistic.StatisticManager;
import com.momo.mcamera.mask.Sticker;
import com.momo.mcamera.mask.bean.AbsolutePosition;
import com.momo.mcamera.mask.bean.ObjectRegion;
import com.momo.mcamera.mask.delegate.ImageDelegateProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交友模式下的连麦
 */
public class FriendsConnectController extends AudienceConnect implements FriendsConnectCallback, ILivePlayer.OnVideoSizeChangedListener, JsonDataPlayer.PlayerCallback {

    /**
     * Created in initWindow during onBind; callbacks and public methods use it without a null
     * check, so they rely on onBind having run.
     */
    private FriendsConnectController2 friendsWindow;
    /**
     * Created and bound in onBind; loads the wait list on bind and on each updateLink, and
     * schedules or cancels refreshes as the activity stops and resumes.
     */
    private FriendsLinkPresenter connectPresenter;
    private ConfirmDialog toolDialog;
    /**
     * Replaced by a new LinkApplyDialog on every click of the wait window.
     */
    private LinkApplyDialog inviteDialog;
    /**
     * Host link management panel, created lazily by ensureConnectPanel when a
     * FriendsModeHosterEvent arrives for a hoster.
     */
    private LinkManagePanel connectDialog;
    /**
     * Created on the first showAnchorTool call; after that the status listener set in
     * initStatusHolder keeps its connect status current.
     */
    private AnchorToolDialog anchorToolDialog;
    /**
     * The initializer gives a usable holder before bind; initStatusHolder swaps in a new one, so a
     * reference taken before onBind is no longer the one that gets updated.
     */
    StatusHolder statusHolder = new StatusHolder();
    /**
     * Taken from mPhoneLiveViewHolder by showWaitWindow and set back to null by hideWaitWindow, so
     * null means the wait window is hidden and has no click listener.
     */
    private ConnectWaitWindowView waitWindowView;
    /**
     * Wall-clock millis set in onConnected; 0 means no active connection, and onDisConnected
     * resets it to 0 after it computes the duration.
     */
    private long connectStartTime;

    /**
     * Package-private and holds no setup of its own; all wiring happens in onBind.
     */
    FriendsConnectController(ILiveActivity activity) {
        super(activity);
    }

    /**
     * A room whose profile link_model is 2 gets only a toast and no tool. Otherwise the dialog is
     * created on first use and given the current status before it is shown. While online it is
     * shown with the raw player cast to UdpPlayer, so the raw player must be that type in this
     * state. Offline it shows without a player, gated by the app-wide anchor tool flag, and its
     * dismiss listener is cleared.
     */
    private void showAnchorTool() {
        if (2 == getLiveData().getProfile().getLink_model()) {
            ToastUtils.show("当前版本不支持与老版本连麦");
            return;
        }
        if (anchorToolDialog == null) {
            createAnchorTool();
        }
        anchorToolDialog.setConnectStatus(statusHolder.getStatus());
        if (player.isOnline()) {
            anchorToolDialog.showWithPlayer((UdpPlayer) player.getRawPlayer(), true);
        } else {
            anchorToolDialog.showWithoutPlayer(AppDataCenter.getInstance().isAnchorToolEnabled());
            anchorToolDialog.setOnDismissListener(null);
        }
    }

    private void createAnchorTool() {
        // The factory takes the activity and two fixed ints; init then receives the room, show,
        // the owner publish settings and the room's media config.
        anchorToolDialog = ByteDanceDialogFactory.create(getNomalActivity(), 7, 6);
        anchorToolDialog.init(getLiveData().getRoomId(), getLiveData().getShowId(), PublishSettings.obtain("KEY_OWNER_SETTINGS"), getLiveData().getMediaConfigWrapper());
        anchorToolDialog.setMenuListener(new DisconnectMenuItem(this));
        // Each selected effect posts a RoomVideoSetEffectRequest for the current account; holdBy
        // ties the request to this controller's lifetime.
        anchorToolDialog.setEffectRequestListener(new AnchorToolCallbacks.EffectRequestListener() {
            @Override
            public void onEffectSelected(String mLightEmotion) {
                new RoomVideoSetEffectRequest(getLiveData().getRoomId(), AccountManager.getMomoId(), mLightEmotion).holdBy(FriendsConnectController.this)
                        .postHeadSafe(new ResponseCallback());
            }
        });
    }

    /**
     * Only the tool and anchor tool dialogs are touched, and only when they exist and are showing.
     * The invite dialog and the connect panel are left as they are.
     */
    final void dismissDialogs() {
        if (toolDialog != null && toolDialog.isShowing()) {
            toolDialog.dismiss();
        }
        if (anchorToolDialog != null && anchorToolDialog.isShowing()) {
            anchorToolDialog.dismiss();
        }
    }

    private void initStatusHolder() {
        statusHolder = new StatusHolder();
        // Every status change is pushed to the anchor tool dialog if it has been created; before
        // that the change is simply not forwarded.
        statusHolder.setStatusChangeListener(new StatusHolder.StatusChangeListener() {
            @Override
            public void onStatusChanged(StatusHolder.Status oldStatus, StatusHolder.Status newStatus) {
                if (anchorToolDialog != null) {
                    anchorToolDialog.setConnectStatus(newStatus);
                }
            }
        });
    }

    /**
     * Called from onConnected after connectStartTime is set; it has no body.
     */
    private void onConnectedInternal() {
    }

    /**
     * Builds the mute badge sticker that setCountdownTime adds once the server confirms a mute,
     * and removes later with removeSticker(0).
     */
    private Sticker createMuteSticker(){
        final Sticker sticker = new Sticker();
        sticker.setModelType(0);
        // A very long duration together with alwaysShow keeps the badge on screen until it is
        // removed explicitly.
        sticker.setDuration(99999999999L);
        sticker.setAlwaysShow(true);
        sticker.setShowTop(true);
        sticker.setStickerType("0");
        sticker.setType(5);
        sticker.setFrameNumber(1);

        final Bitmap bitmap;
        final int width;
        final int height;
        IndexConfig.DataEntity config = IndexConfigManager.getInstance().getIndexConfig();
        AbsolutePosition absolutePosition = new AbsolutePosition();
        ObjectRegion objectRegion = new ObjectRegion();
        // Index config chooses the layout. isCenterMute == 1 gives a centered 150x150 badge at
        // (0.5, 0.5) with offsets 240/320. Any other value, or a missing config, gives a 65x65
        // badge at (0.08, 0.28) with offsets 40/160.
        if (config != null && config.getIsCenterMute() == 1) {
            sticker.setOffsetX((int) ((240)));//设置偏移量，微调
            sticker.setOffsetY((int) ((320)));

            width = height = 150;
            objectRegion.x = 0.5f;
            objectRegion.y = 0.5f;
            objectRegion.w = 150;
            objectRegion.h = 150;
            bitmap = BitmapFactory.decodeResource(ScreenUtils.getResources(), R.drawable.hani_icon_connect_mute_old);
        } else {
            sticker.setOffsetX((int) (( 40)));//设置偏移量，微调
            sticker.setOffsetY((int) (( 160)));

            width = height = 65;
            objectRegion.x = 0.08f;
            objectRegion.y = 0.28f;
            objectRegion.w = 65;
            objectRegion.h = 65;
            bitmap = BitmapFactory.decodeResource(ScreenUtils.getResources(), R.drawable.hani_icon_connect_mute);
        }

        absolutePosition.setCenter(objectRegion);
        sticker.setAbsolutePos(absolutePosition);
        sticker.setImageWidth(width);
        sticker.setImageHeight(height);
        // The provider closes over the bitmap decoded once above, so each call returns that same
        // instance.
        sticker.setImageProvider(new ImageDelegateProvider() {
            @Override
            public Bitmap getRealBitmap() {
                return bitmap;
            }
        });
        return sticker;
    }

    /**
     * Only a pending apply is cancelled. Called on unbind, on a star turn-off push and on author
     * timeout.
     */
    private void cancelApplyIfPending() {
        if(statusHolder.getStatus() == StatusHolder.Status.Apply){
            ConnectHelper.cancelApply(this, statusHolder);
        }
    }

    /**
     * connectDialog must already exist, so ensureConnectPanel has to run first, as the hoster
     * subscriber does. A panel that is already showing is left alone. The second show argument is
     * 1 for the hoster and 0 otherwise, and each real show posts an OnConnectMenuClickEvent.
     */
    private void showConnectPanel() {
        if (!connectDialog.isShowing() && getLiveData() != null) {
            connectDialog.setLiveData(getLiveData());
            connectDialog.show(getNomalActivity().getWindow().getDecorView(), getLiveData().isHoster() ? 1 : 0);
            postConnectMenuClickEvent();
        }
    }

    /**
     * Creates the panel once. Later calls only refresh its live data and set host mode again.
     */
    private void ensureConnectPanel() {
        if (connectDialog == null) {
            connectDialog = new LinkManagePanel(getLiveActivity(), getLiveData().getRoomId(), true);
            connectDialog.setConnectListener(new LinkManagePanel.ConnectListener() {
                @Override
                public void connnect(String momoId) {
                    // Confirming a guest is done on the server with
                    // RoomHostLinkConfirmConnRequest; the panel only passes the guest's momo id.
                    new RoomHostLinkConfirmConnRequest(getLiveData().getRoomId(), momoId)
                            .holdBy(getLiveLifeHolder()).postHeadSafe(new ResponseCallback());
                }


                @Override
                public void disconnect(String momoid) {
                    String momoId = AccountManager.getMomoId();
                    // Disconnecting the current account goes through ConnectCloseRequest;
                    // disconnecting anyone else goes through the host-side
                    // RoomHostLinkCloseRequest.
                    if(!TextUtils.isEmpty(momoId) && momoId.equals(momoid)){
                        new ConnectCloseRequest(getLiveData().getRoomId(), momoid, false, 3).holdBy(FriendsConnectController.this).postHeadSafe(new ResponseCallback());
                    }else {
                        new RoomHostLinkCloseRequest(getLiveData().getRoomId(), momoid, "0", "").holdBy(FriendsConnectController.this).postHeadSafe(new ResponseCallback());
                    }
                }

                @Override
                public void doConnectSuccess(String id, String showId) {
                }
            });
        }
        if (connectDialog != null) {
            connectDialog.setLiveData(getLiveData());
        }
        connectDialog.setHostMode(true);
    }

    private void postConnectMenuClickEvent() {
        EventCenter.post(new OnConnectMenuClickEvent());
    }

    /**
     * Acts only while both the container's real video rect and the player's rect are still empty
     * and the raw player is an IjkPlayer. It registers a render listener that runs sizeChange with
     * the current video size once the surface changes. Called on each resume.
     */
    private void bindSurfaceRenderChange() {
        if (windowContainerView != null && isRectEmpty(windowContainerView.getVideoRealRect())
                && player != null
                && player.getRawPlayer() != null
                && isRectEmpty(player.getRawPlayer().getPlayerRect())
                && player.getRawPlayer() instanceof com.talvetra.molive.media.player.IjkPlayer) {
            ((com.talvetra.molive.media.player.IjkPlayer) player.getRawPlayer())
                    .setSurfaceRenderChange(new SurfaceViewPlayerRender.SurfaceRenderChangeListener() {
                        @Override
                        public void onSurfaceRenderChanged() {
                            int playerWidth = player.getRawPlayer().getVideoWidth();
                            int playerHeight = player.getRawPlayer().getVideoHeight();
                            sizeChange(playerWidth, playerHeight);
                        }
                    });
        }
    }

    /**
     * Returns the first bean whose id matches, ignoring case. A null list, an empty list or an
     * empty id gives null. A null entry ends the search with null even if a later entry matches:
     * for [A, null, B] and id "B" the result is null.
     */
    private OnlineMediaPosition.HasBean findBeanById(List<OnlineMediaPosition.HasBean> conf, String id) {
        if (conf == null || conf.size() == 0) {
            return null;
        }

        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (OnlineMediaPosition.HasBean positionBean : conf) {
            if (positionBean == null) {
                return null;
            } else if (id.equalsIgnoreCase(positionBean.getId())) {
                return positionBean;
            }
        }
        return null;
    }

    /**
     * A null rect or one with zero width or height counts as empty; for example Rect(0, 0, 100, 0)
     * is empty.
     */
    private boolean isRectEmpty(Rect Rect) {
        return Rect == null ? true : Rect.width() == 0 || Rect.height() == 0;
    }

    /**
     * Used for the master's channel. Clearing both z-order flags keeps this SurfaceView from being
     * layered above the other views, and the view goes to onAuthorChannelAdd instead of the guest
     * path.
     */
    private void attachChannelView(int momoid, SurfaceView highView) {
        if (highView != null) {
            highView.setZOrderMediaOverlay(false);
            highView.setZOrderOnTop(false);
        }
        friendsWindow.onAuthorChannelAdd(momoid, highView);
    }

    /**
     * An empty id does nothing. The follow request sends the room source and the master push mode,
     * which is 0 when the profile is missing. On success any server message is shown as a toast
     * and the window of the followed user is stopped.
     */
    private void followUser(final String momoId) {
        if (TextUtils.isEmpty(momoId)) {
            return;
        }
        final String src = getLiveData().getSrc();

        int masterPushType = 0;
        if (getLiveData().getProfile() != null) {
            masterPushType = getLiveData().getProfile().getMaster_push_mode();
        }
        new UserRelationFollowRequest(momoId, "src_follow_star", src,
                masterPushType).holdBy(null).postHeadSafe(
                new ResponseCallback<UserRelationFollow>() {
                    @Override
                    public void onSuccess(UserRelationFollow data) {
                        super.onSuccess(data);
                        if (!TextUtils.isEmpty(data.getEm())) {
                            ToastUtils.show(data.getEm());
                        }
                        friendsWindow.stopWindowByMomoId(momoId);
                    }
                });
    }

    private boolean isOwnChannel(String momoId) {
       // onChannelAdd and onChannelRemoved call it only after isSelfChannel returns false, and
       // that can also happen when the info is null; no channel is the master's then.
       return player.getPlayerInfo() != null && momoId.equals(player.getPlayerInfo().masterId);
    }

    /**
     * Compares with the player's selfId; with no player info no channel counts as self. Callers
     * pass String.valueOf of an int, so momoId is never null here.
     */
    private boolean isSelfChannel(String momoId) {
        boolean yes;
        if ( player.getPlayerInfo() != null) {
            yes = momoId.equals(player.getPlayerInfo().selfId);
        } else {
            yes = false;
        }
        return yes;
    }

    /**
     * Losing our own channel restores the windows and returns status to Normal. Any other channel,
     * the master's included, only has its window removed through setWindowState.
     */
    private void onChannelRemoved(int momoid) {
        Logger.i("friends", "onChannelRemove..." + momoid);
        String momomId = String.valueOf(momoid);
        if (isSelfChannel(momomId)) {
            resetLinkState();
            statusHolder.setStatus(StatusHolder.Status.Normal);
        } else if (isOwnChannel(momomId)) {
            setWindowState(momoid);
        } else {
            setWindowState(momoid);
        }
    }


    /**
     * Handles only an IjkPlayer. Both dimensions must be positive before sizeChange runs, so a
     * player without a decoded frame yet leaves the layout unchanged. onBind posts it to run after
     * the container's layout.
     */
    private void syncVideoSize() {

        if (windowContainerView != null
                && ( player != null && player.getRawPlayer() != null
                && player.getRawPlayer() instanceof com.talvetra.molive.media.player.IjkPlayer)) {
            int videoWidth = player.getRawPlayer().getVideoWidth();
            int videoHeight = player.getRawPlayer().getVideoHeight();
            MediaLogger.getInstance().log(getClass(),
                    "FriendsConnectController videoWidth=" + videoWidth + " videoHeight="
                            + videoHeight);

            if (videoHeight > 0 && videoWidth > 0) {
                sizeChange(videoWidth, videoHeight);
            }
        }
    }

    /**
     * Applies only when the player rect differs from the container's real video rect and
     * ConnectModeChecker accepts the current video size. It then forces the 528x564 branch of
     * sizeChange and asks an IjkPlayer to lay out its display again. onBind runs it 3 s after bind
     * in full-screen mode.
     */
    private void relayoutLink() {
        if (windowContainerView != null && player != null
                && player.getPlayerRect()
                != null) {
            Rect mVideoRealRect = windowContainerView.getVideoRealRect();
            if (!player.getPlayerRect().equals(mVideoRealRect)
                    && ConnectModeChecker.isConnectVideoSize(player.getVideoWidth(),
                    player.getVideoHeight())) {
                sizeChange(528, 564);
                ILivePlayer rawPlayer = player.getRawPlayer();
                if (rawPlayer != null && rawPlayer instanceof IjkPlayer) {
                    final IjkPlayer ijk = (IjkPlayer) rawPlayer;
                    ijk.layoutDisplay();
                }
            }
        }
    }

    /**
     * Sets the listener again on every updateLink, so follow clicks keep reaching followUser.
     */
    private void bindWindowCallbacks() {
        friendsWindow.setFollowClickListener(new FriendsConnectController2.FollowClickListener() {
            @Override
            public void onFollowClick(final String momoId) {
                followUser(momoId);
            }
        });
    }

    /**
     * Builds the window manager around the container, with this controller as its callback, gives
     * it the live data and the action listener, and then adds the star's header window.
     */
    private void initWindow() {
        friendsWindow = new FriendsConnectController2(windowContainerView, this);
        friendsWindow.setLiveData(getLiveData());
        friendsWindow.setActionListener(new FriendsConnectManager.FriendsActionListener() {
            @Override
            public void onHeaderClicked() {
                // Header clicks do nothing while the player is online. Offline they run the
                // permission and anchor tool path and log a click statistic.
                if(player.isOnline()){
                    return;
                }
                refreshView();
                StatisticManager.getInstance().logEvent("honey_3_2_friend_idle_window_click",new HashMap<String, String>());
            }

            @Override
            public void onWindowClicked(final String momoId) {
                // Every window click first asks for confirmation. The close runs in the dialog's
                // click handler, and dismissDialogs runs after it.
                ConnectDialogHelper.showConfirmDialog(getNomalActivity(),
                        ScreenUtils.getString(R.string.hani_connect_cancel_tip), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                MomoAutoTrackerHelper.trackDialog(dialog, which);
                                String fromId = AccountManager.getMomoId();
                                // Confirming on your own window closes the connection with status
                                // 1; confirming on another guest's window asks the server to close
                                // that guest.
                                if (!TextUtils.isEmpty(fromId) && fromId.equals(momoId)) {
                                    setGuestLabelTime(1);
                                } else {
                                    new RoomHostLinkCloseRequest(getLiveData().getRoomId(), momoId,
                                            "0", "").holdBy(FriendsConnectController.this).postHeadSafe(new ResponseCallback());
                                }
                                dismissDialogs();
                            }
                        });
            }

            @Override
            public void onMuteChanged(String momoId, boolean isMute) {
                // Muting yourself maps to mute codes 3 and 2, which setCountdownTime treats as
                // muted and unmuted. Only a hoster can mute someone else, through
                // RoomVoiceSettingsRequest with 1 or 2. Anyone else clicking another guest's mute
                // has no effect.
                if (AccountManager.getMomoId().equals(momoId)) {
                    setCountdownTime(isMute ? 3 : 2);
                    String msg = isMute ? "静音成功" : "取消静音";
                    ToastUtils.show(msg);
                } else if (getLiveData().isHoster()) {
                    new RoomVoiceSettingsRequest(getLiveData().getRoomId(), momoId, isMute ? 1 : 2)
                            .postHeadSafe(new ResponseCallback());
                }
            }

            @Override
            public void onWindowRemoved(String momoId) {
                // A removed window clears that guest's score on the server.
                new RoomHostLinkClearGuestScoreRequest(getLiveData().getRoomId(),
                        momoId).holdBy(FriendsConnectController.this).postHeadSafe(new ResponseCallback());
            }
        });
        addStarWindow();
    }

    /**
     * The first call after a hide takes the view from the holder and installs its click handler.
     * Each click opens a new LinkApplyDialog with the online and hoster state, records stat type 6
     * and resets the view. Every call then applies leading mode or UI model 2, marks the viewer as
     * not the author and makes the view visible.
     */
    private void showWaitWindow() {
        if (waitWindowView == null) {
            waitWindowView = mPhoneLiveViewHolder.waitWindowView;
            waitWindowView.setUiModel(2);
            waitWindowView.setOnClickListener(new StatClickListener(
                    "honey_3_1_apply_lianmai_button_click") {
                @Override
                public void doClick(View v, HashMap<String, String> stat) {
                    inviteDialog = new LinkApplyDialog(getNomalActivity(), getLiveLifeHolder(), getLiveData().getRoomId(), getLiveData().getShowId());
                    inviteDialog.setState(false, player.isOnline(), getLiveData().isHoster());
                    getLiveActivity().showDialog(inviteDialog);
                    stat.put("type", "6");
                    waitWindowView.resetToNormal();
                }
            });
        }
        if(ConnectModeConfig.isLeadingMode(2)){
            waitWindowView.setFriendLeadingMode();
        }else {
            waitWindowView.setUiModel(2);
        }
        waitWindowView.setIsAuthor(false, player.isOnline());
        waitWindowView.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing the listener and nulling the field makes the next showWaitWindow install the
     * handler again.
     */
    private void hideWaitWindow() {
        if (waitWindowView != null) {
            waitWindowView.setOnClickListener(null);
            waitWindowView.setVisibility(View.GONE);
            waitWindowView = null;
        }
    }

	@Override
	protected StatusHolder getStatusHolder() {
		return statusHolder;
	}

	/**
	 * Shows the selected star's id, name and avatar in the header; with no live data or no
	 * selected star the header is left as it is.
	 */
	private void addStarWindow() {
        if (getLiveData() != null) {
            RoomProfile.DataEntity.StarsEntity selectedStar = getLiveData().getSelectedStar();
            if (selectedStar != null) {
                friendsWindow.setWindowInfo(new FriendsConnectWindowView.FriendsWindowInfo(selectedStar.getStarid(), selectedStar.getName(), selectedStar.getAvatar()));
            }
        }
    }

    /**
     * A config is applied only when present, so a later profile without one keeps the last config
     * that was set.
     */
    private void applyTrophyConfig() {
        if (friendsWindow == null || getLiveData() == null || getLiveData().getProfileExt() == null) {
            return;
        }
        if (getLiveData().getProfileExt().getLinkStarTrophyConfig() != null) {
            friendsWindow.setTrophyConfig(getLiveData().getProfileExt().getLinkStarTrophyConfig());
        }
    }

    /**
     * Does nothing before onBind has created friendsWindow.
     */
    public void setWindowLayout(int layoutType) {
        if (friendsWindow != null) {
            friendsWindow.setMasterEffectiveArea(layoutType);
        }
    }

    /**
     * Runs friendsWindow.onShow and then replays the last accepted position so the windows match
     * the current layout. Used when our own channel goes away and on disconnect.
     */
    private void resetLinkState() {
        friendsWindow.onShow();
        if (mediaPositionListener != null && mediaPositionListener.currentPosition != null) {
            handleSei(mediaPositionListener.currentPosition);
        }
    }

    public void addChannelView(int momoidInt, SurfaceView highView) {
        friendsWindow.onChannelAdd(momoidInt, highView);
    }

    /**
     * The count is dropped while the wait window is hidden.
     */
    @Override
    public void setWaitList(int size, List<String> data) {
        if (waitWindowView != null) {
            waitWindowView.setFriendsWaitNumber(size, data);
        }
    }

    /**
     * Needs the profile link. It updates the conference list and the link-id map first. The header
     * offline flag (is_offline > 0) is set only while online. Menu visibility is refreshed only
     * while online with at least one host, and for a hoster that step also reapplies each guest's
     * mute type.
     */
    private void refreshConference() {
        if (getLiveData().getProfileLink() != null) {
            RoomProfileLink.DataEntity.ConferenceDataEntity conference = getLiveData().getProfileLink().getConference_data();
            if (conference != null) {
                friendsWindow.updateConferenceList(conference);
            }
            // The guests' link ids, by which their windows are found (the anchor side maps them too).
            List<RoomProfileLink.DataEntity.ConferenceItemEntity> guests = conference == null ? null : conference.getList();
            for (int i = 0; guests != null && i < guests.size(); i++) {
                ConnectIdMapper.getInstance().put(guests.get(i).getMomoid(), guests.get(i).getAgora_momoid());
            }
            if (player != null && player.isOnline()) {
                friendsWindow.setHeaderOffline(getLiveData().getProfileLink().getIs_offline() > 0);
            }
            if (getLiveData().getProfileLink().getHosts() != null && getLiveData()
                    .getProfileLink().getHosts().size() > 0
                    && player != null
                    && player.isOnline()) {
                friendsWindow.updateMenuVisibility(getLiveData().getProfileLink().getHosts());
                // getConference_data() may be null; then no mute types are applied.
                List<RoomProfileLink.DataEntity.ConferenceItemEntity> list = conference == null ? null : conference.getList();
                if (list != null && list.size() > 0 && getLiveData().isHoster()) {
                    for (RoomProfileLink.DataEntity.ConferenceItemEntity conferenceItemEntity : list) {
                        friendsWindow.setMute(conferenceItemEntity.getMomoid(),
                                conferenceItemEntity.getMute_type());
                    }
                }
            }
        }
    }

    /**
     * Builds the position list given to friendsWindow. The first conf entry is replaced with the
     * first mfuid entry, which changes the conf list inside the object passed in. An example with
     * 3 conf entries [P0, P1, P2] and uids [U0, U1 with id "none", U2 with P2's id]: conf becomes
     * [U0, P1, P2] and the result is [U0, U1, P2]. getInfo() must be non-null; isValidPosition
     * ensures this for listener data.
     */
    protected void handleSei(OnlineMediaPosition onlineMediaPosition) {
        Logger.d("friends", "onHandleSei ");
        if (friendsWindow == null) {
            return;
        }


        List<OnlineMediaPosition.HasBean> defaultList = new ArrayList<>();
        List<OnlineMediaPosition.HasBean> posList = onlineMediaPosition.getConf();

        List<OnlineMediaPosition.HasBean> uids = onlineMediaPosition.getInfo().getMfuid();
        if(posList != null && !posList.isEmpty() && uids != null && !uids.isEmpty()) {
            posList.remove(0);
            posList.add(0, uids.get(0));
        }
        // With no conf positions the uid list is passed on as it is
        List<OnlineMediaPosition.HasBean> resultList = uids;
        if (posList != null && posList.size() != 0) {
            // Exactly 7 conf entries, or no uid list at all, makes conf the result as it stands.
            // Otherwise the result follows uid order: null uids are skipped, "none" entries are
            // kept as placeholders, and unmatched ids add a null entry.
            if (posList.size() != 7 && uids != null) {
                for (OnlineMediaPosition.HasBean uid : uids) {
                    if (uid == null) {
                        continue;
                    }
                    if ("none".equalsIgnoreCase(uid.getId())) {
                        defaultList.add(uid);
                    } else {
                        defaultList.add(findBeanById(posList, uid.getId()));
                    }
                }
                resultList = defaultList;
            } else {
                resultList = posList;
            }
        }

        friendsWindow.onOnlinePositions(resultList);

        // Menu visibility is refreshed on every position update when the profile lists at least
        // one host.
        if (getLiveData().getProfileLink() != null
                && getLiveData().getProfileLink().getHosts() != null && getLiveData()
                .getProfileLink().getHosts().size() > 0) {
            friendsWindow.updateMenuVisibility(getLiveData().getProfileLink().getHosts());
        }
    }

    /**
     * Order matters. initStatusHolder comes before initWindow and before the connect listener is
     * set, so every callback updates the new holder. initWindow comes before refreshConference and
     * bindWindowCallbacks, which use friendsWindow. The subscribers are registered last so events
     * only arrive once the windows exist.
     */
    @Override
    protected void onBind(DecoratePlayer playerParam, WindowContainerView windowView) {
        connectPresenter = new FriendsLinkPresenter(getLiveActivity());
        connectPresenter.bindView(this);
        connectPresenter.loadWaitList();
        // Business type 112 is set on the player before any listener is attached.
        playerParam.setBusinessType(112);
        initStatusHolder();
        initWindow();
        refreshWaitWindow();
        refreshConference();
        playerParam.setOnVideoSizeChanged(null);
        playerParam.setOnVideoSizeChanged(this);
        playerParam.addJsonDataCallback(this);
        playerParam.setConnectListener(playerConnectListener);
        bindWindowCallbacks();
        pbTurnOffSubscriber.register();
        friendsModeSubscriber.register();
        mPhoneLiveViewHolder.rootContentView.setBackgroundResource(ConnectModeChecker.isFullScreenMode()
                ? R.drawable.hani_full_screen_bg : R.drawable.hani_friend_video_bg);

        // In full-screen mode a relayout runs 3000 ms later on the window manager's handler,
        // giving the video time to report its size.
        if (ConnectModeChecker.isFullScreenMode()) {
            friendsWindow.handler.postDelayed(new Runnable() {
                @Override public void run() {
                    relayoutLink();
                }
            }, 3000);
        }

        MediaLogger.getInstance().log(getClass(), "FriendsConnectController onBind:");
        if (windowContainerView != null) {
            // Posting to the container delays the size sync and the chat layout refresh until the
            // container has been laid out.
            windowContainerView.post(new Runnable() {
                @Override public void run() {
                    MediaLogger.getInstance()
                            .log(getClass(), "FriendsConnectController checkVideoRectNotEmpty");
                    syncVideoSize();
                    CmpDispatcher.getInstance().sendEvent(new RefreshChatLayoutEvent());
                }
            });
        }
    }

    /**
     * An empty id is ignored. For any guest other than ourselves or the star, the channel uid
     * comes from the profile link, and 0 means no channel to remove. If we or the star leave, the
     * connection is closed with status 12.
     */
    @Override
    public void onGuestLeft(String momoId) {
        if (TextUtils.isEmpty(momoId)) {
            return;
        }
        if (!momoId.equals(AccountManager.getMomoId())
                && (getLiveData() == null || !momoId.equals(getLiveData().getStarId()))) {
            int channelUid = RadioLinkUtils.getChannelUid(getLiveData().getProfileLink(), momoId);
            if (channelUid != 0) {
                onChannelRemoved(channelUid);
            }
        } else {
            ConnectHelper.closeConnect(player, statusHolder, 12);
        }
    }

    @Override
    public void setThumbsById(String momoId, long score) {
        if (!TextUtils.isEmpty(momoId)) {
            friendsWindow.setThumbsText(momoId, score);
        }
    }

    @Override
    public void showGuestEmotion(String momoId, EmotionListEntity.DataBean.EmotionsBean emotion) {
        friendsWindow.showEmotion(momoId, emotion);
    }

    @Override
    public void setRankAvatars(String momoId, List<String> labels) {
        if (!TextUtils.isEmpty(momoId)) {
            friendsWindow.setThumbRank(momoId, labels);
        }
    }

    /**
     * For the star, the selected star is updated and the header follow button is shown only when
     * not followed, hence !followed. For a conference guest, the matching entry's follow flag
     * becomes 1 or 0 and a full updateLink redraws the windows. An id with no match changes
     * nothing.
     */
    @Override
    public void onFollowChanged(String momoId, boolean followed) {
        if (getLiveData() == null) {
            return;
        }
        if (getLiveData().getSelectedStar() != null && TextUtils.equals(momoId, getLiveData().getStarId())) {
            getLiveData().getSelectedStar().setFollowed(followed);
            friendsWindow.setHeaderFollowStatus(!followed);
            return;
        }
        if (getLiveData().getProfileLink() != null && getLiveData().getProfileLink().getConference_data() != null) {
            List<RoomProfileLink.DataEntity.ConferenceItemEntity> list = getLiveData().getProfileLink().getConference_data().getList();
            if (list != null && !list.isEmpty()) {
                for (RoomProfileLink.DataEntity.ConferenceItemEntity entity : list) {
                    if (entity != null && TextUtils.equals(entity.getMomoid(), momoId)) {
                        entity.setFollow(followed ? 1 : 0);
                        updateLink();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Needs onBind to have run. It clears the shared wait list and any pending apply, detaches the
     * presenter, closes our connection with status 1 and removes every player callback and the
     * custom layout. It then tears down the header, wait window, dialogs and subscribers, and
     * finally empties the container and resets the background.
     */
    @Override
    protected void onUnbind() {
        WaitListHolder.getInstance().clearWaitList();

        cancelApplyIfPending();

        connectPresenter.markWaitListRequested();
        connectPresenter.detachView(false);
        setGuestLabelTime(1);
        player.removeJsonDataCallback(this);
        player.setConnectListener(null);
        player.setOnVideoSizeChanged(null);
        player.setCustomLayout(null);
        friendsWindow.removeHeader();
        hideWaitWindow();

        dismissDialogs();
        if (pbTurnOffSubscriber != null) {
            pbTurnOffSubscriber.unregister();
        }
        if (friendsModeSubscriber != null) {
            friendsModeSubscriber.unregister();
        }

        windowContainerView.removeAllViews();
        mPhoneLiveViewHolder.rootContentView.setBackgroundResource(0);
    }

    @Override
    public void onWindowCountChanged(int mirror_apply_num) {
        Logger.i("friends", "mf start request close");
        setGuestLabelTime(mirror_apply_num);
    }

    public FriendsConnectManager getFriendsWindow() {
        return friendsWindow;
    }

	/**
	 * Closes the connection through ConnectHelper, with the status as the reason code. This class
	 * passes 1 for a user close or unbind and 3 for an author timeout.
	 */
	@Override
	public void setGuestLabelTime(int status) {
		ConnectHelper.closeConnect(player, statusHolder, status);
	}

	/**
	 * Asks for camera and microphone under request code 10005; the anchor tool path runs only when
	 * the check returns true.
	 */
	@Override
	public void refreshView() {
        if (getPermissionManager().checkPermissions(10005, new String[] { "android.permission.CAMERA", "android.permission.RECORD_AUDIO"})) {
            checkAnchorToolPermission();
        }
	}

    public void setWindowState(int momoid) {
        friendsWindow.onChannelRemove(momoid);
    }

    public void refreshWaitWindow() {
        // Shows the wait window when the profile link's wait count is above 0, and hides it
        // otherwise.
        if(ConnectModeChecker.getWaitCount(getLiveData().getProfileLink()) > 0) {
            showWaitWindow();
        }else {
            hideWaitWindow();
        }
    }

    /**
     * Mute codes 1 and 3 mean muted and the rest mean unmuted; for example onMuteChanged(self,
     * true) passes 3. The window state changes first for any player. The rest needs an
     * RtcBroadcaster: local audio is muted at once, then after the server accepts the change the
     * badge sticker is added or removed and the muted or unmuted notice is sent.
     */
    @Override public void setCountdownTime(int mute) {
        Logger.i("friends", "mute=" + mute);
        friendsWindow.setMute(AccountManager.getMomoId(), mute);
        friendsWindow.setMuted(mute == 1 || mute == 3);
        boolean finalMute = mute == 1 || mute == 3 ? true : false;
        if (!(player.getRawPlayer() instanceof RtcBroadcaster)) {
            return;
        }
        ((RtcBroadcaster) player.getRawPlayer()).setLocalAudioMute(finalMute);
        connectPresenter.sendSlaveVoiceCallback(getLiveData().getRoomId(), mute, new ResponseCallback<BaseApiBean>() {
            @Override public void onSuccess(BaseApiBean data) {
                super.onSuccess(data);
                if (player != null && player.getRawPlayer() instanceof RtcBroadcaster) {
                    RtcBroadcaster targetPlayer = (RtcBroadcaster) player.getRawPlayer();
                    if (finalMute) {
                        if(targetPlayer instanceof StickerFeature) {
                            ((StickerFeature)targetPlayer).addSticker(createMuteSticker());
                        }
                        targetPlayer.onLocalMuted();
                    } else {
                        if(targetPlayer instanceof StickerFeature) {
                            ((StickerFeature)targetPlayer).removeSticker(0);
                        }
                        targetPlayer.onLocalUnmuted();
                    }
                }
            }
        });
    }

	@Override
	public void clearGuests() {
	    // With the activity active, invalid windows are cleared, a timeout toast is shown, a
	    // pending apply is cancelled and the connection is closed with status 3. Otherwise
	    // ConnectHelper handles the timeout.
	    if(ScreenUtils.isActivityActive(getNomalActivity())){
            friendsWindow.clearInvalidWindows();
            ToastUtils.show(R.string.hani_online_author_timeout);
            cancelApplyIfPending();
            setGuestLabelTime(3);
        } else {
            ConnectHelper.handleAuthorTimeout(this, player, statusHolder);
        }
	}

    @OnCmpEvent public void getCmpEvent(BulletChatJumpEvent event) {

    }

    public void tryExitConnect() {
        ConnectHelper.exitConnect(statusHolder, player, this);
    }

    /**
     * Returns an empty string when not connected. Otherwise both ends are converted to whole
     * seconds before formatting: a start at 1,000,000 ms with now at 1,065,000 ms formats 1000 to
     * 1065 s, a 65 s span.
     */
    public String getConnectDuration() {
        String connectTime = "";
        if (connectStartTime > 0) {
            connectTime = TimeFormatUtils.formatDuration(connectStartTime / 1000,
                            System.currentTimeMillis() / 1000);
        }
        return connectTime;
    }

    @Override
    public void refreshLayout() {
        // The wait window is gone once hideWaitWindow ran.
        if (waitWindowView != null) {
            waitWindowView.setIsAuthor(false, true);
        }
    }

    @Override public void refreshAllWindows() {
    }

    /**
     * Guest mode means the player is online.
     */
    @Override public boolean isGuestMode() {
        return player != null && player.isOnline();
    }

    /**
     * Re-registers the render listener if the rects are still empty and cancels the wait list
     * refresh scheduled in onActivityStop.
     */
    @Override public void onActivityResume() {
        super.onActivityResume();
        bindSurfaceRenderChange();
        connectPresenter.cancelScheduledRefresh();
    }

    @Override public void onActivityStop() {
        super.onActivityStop();
        connectPresenter.scheduleWaitListRefresh();
    }

    /**
     * JSON from the player goes to mediaPositionListener, which validates it and then calls
     * handleSei.
     */
    @Override public void onCallback(String callback) {
        mediaPositionListener.onJsonData(callback);
    }

    /**
     * With no player the activity may not finish. Otherwise ConnectHelper decides, given the
     * online state and the current duration.
     */
    @Override public boolean onCanActivityFinish() {
        return player != null
                && ConnectHelper
                .checkCanExit(this, getNomalActivity(), player.isOnline(), false, player, getConnectDuration());
    }

    /**
     * Online, the menu goes the permission and anchor tool route. Offline, it prepares and then
     * requests a link. Only a successful request sets Apply and refreshes the view; a failure
     * changes nothing.
     */
    @OnCmpEvent public void onConnectMenuClick(OnConnectMenuClickCmpEvent event) {
        if (player.isOnline()) {
            refreshView();
        } else {
            ConnectHelper.prepareConnect(this, player, true, new ConnectHelper.PrepareCallback() {
                @Override public void onSuccess() {
                    ConnectHelper.requestConnect(FriendsConnectController.this, getLiveData().getRoomId(),
                            new ConnectHelper.RequestCallback() {
                                @Override public void onFail() {

                                }

                                @Override public void onSuccess(BaseApiBean data) {
                                    statusHolder.setStatus(StatusHolder.Status.Apply);
                                    refreshView();
                                }
                            });
                }
            });
        }
    }

    /**
     * Priority 1 order call; returns the star header view, or null before the window manager
     * exists.
     */
    @OnCmpOrderCall(priority = 1) public View onFindTargetAvatarView(OnFindAnchorAvatarViewOrderCall call) {
        if (call != null) {
            if(getFriendsWindow() != null){
                return getFriendsWindow().getHeaderView();
            }
        }
        return null;
    }

    /**
     * Returns the window of the user in the call, or null when there is no window manager.
     */
    @OnCmpCall public View onFindTargetConnectView(OnFindConnectViewCall event) {
        if (event != null) {
            if (getFriendsWindow() != null) {
                return  getFriendsWindow().getWindowByMomoId(event.getId());
            }
        }
        return null;
    }

    /**
     * After the base settings, the star's user card is shown.
     */
    @Override public void onInitSettings() {
        super.onInitSettings();
        friendsWindow.showStarUserCard();
    }

    /**
     * Returns true only when checkCanExit refuses the exit. A null player, or an allowed exit,
     * returns null.
     */
    @OnCmpOrderCall public Boolean onMinimizeMenuClick(OnMinimizeMenuClickOrderCall call) {
        if (player != null
                && !ConnectHelper
                .checkCanExit(this, getNomalActivity(), player.isOnline(), true, player, getConnectDuration())) {
            return true;
        }
        return null;
    }

    /**
     * Replaces the header window info with the user from the event when windows exist.
     */
    @OnCmpEvent public void showFriendUserCard(ShowFriendUserCardEvent event) {
        if (event != null) {
            if(getFriendsWindow() != null){
                friendsWindow.setWindowInfo(event.getUserInfo());
            }
        }
    }

    /**
     * The 528x564 size gets a custom layout scaled from a 352x640 frame. For a 1080x1920 container
     * (0.5625 >= 0.55) the frame height is 1963, top 104 - 21 = 83, bottom 1236, giving Rect(0,
     * 83, 1080, 1236). For 1000x2000 (0.5) the width is 1100, giving Rect(-50, 106, 1050, 1281).
     * Any other size clears the layout. Both paths then give the container the resulting player
     * rect.
     */
    public void sizeChange(int width, int height) {
        MediaLogger.getInstance()
                .log(getClass(), "llc->sizeChange : width:" + width + "<>height:" + height);
        if (width == 528 && height == 564) {
            // Connect video: lay it out in a 352x640 frame scaled to the container
            int connectVideoHeight = windowContainerView.getHeight();
            int connectVideoWidth = (int) (connectVideoHeight * 352 / 640f);
            if ((float) windowContainerView.getWidth() / (float) windowContainerView.getHeight()
                    >= (float) 352 / (float) 640) {
                // wider container: fit to width, centered vertically
                {
                    int connectVideoViewHeight = (int) (windowContainerView.getWidth() * 640 / 352f);
                    int ConnectVideoViewLeft = 0;
                    int ConnectVideoViewRight = windowContainerView.getWidth();
                    int connectVideoViewTop = (int) (connectVideoViewHeight * 0.0532f) + (
                            windowContainerView.getHeight() - connectVideoViewHeight) / 2;
                    int connectVideoViewBottom =
                            (int) (0.0532f * connectVideoViewHeight + (
                                    windowContainerView.getHeight()
                                            - connectVideoViewHeight) / 2
                                    + connectVideoViewHeight * 564 / 960);
                    MediaLogger.getInstance()
                            .log(getClass(),
                                    "llc->sizeChange1 : left:" + ConnectVideoViewLeft + "<>right:"
                                    + ConnectVideoViewRight + "<>top:" + connectVideoViewTop + "<>bottom:"
                                    + connectVideoViewBottom);
                    player.setCustomLayout(
                            new Rect(ConnectVideoViewLeft, connectVideoViewTop, ConnectVideoViewRight,
                                    connectVideoViewBottom));
                }
            } else {
                // narrower container: fit to height, centered horizontally
                int connectVideoViewLeft = -(connectVideoWidth - windowContainerView.getWidth()) / 2;
                int connectVideoViewRight = windowContainerView.getWidth() + (connectVideoWidth - windowContainerView.getWidth()) / 2;
                int connectVideoViewTop = (int) (windowContainerView.getHeight() * 0.0532f);
                int connectVideoViewBottom = (int) (connectVideoViewTop + connectVideoWidth*564 / 528f);
                MediaLogger.getInstance()
                        .log(getClass(),
                                "llc->sizeChange2 : left:" + connectVideoViewLeft + "<>right:"
                                        + connectVideoViewRight + "<>top:" + connectVideoViewTop + "<>bottom:"
                                        + connectVideoViewBottom);
                player.setCustomLayout(
                        new Rect(connectVideoViewLeft, connectVideoViewTop, connectVideoViewRight,
                                connectVideoViewBottom));
            }
            windowContainerView.updatePlayerRect(352, 640, player.getPlayerRect());
        } else {
            player.setCustomLayout(null);
            windowContainerView.updatePlayerRect(352, 640, player.getPlayerRect());
        }
    }

    /**
     * The base update runs first, then the wait list, conference data, wait window, follow
     * callback and trophy config are refreshed in that order.
     */
    @Override
    public void updateLink() {
        super.updateLink();
        connectPresenter.loadWaitList();
        refreshConference();
        refreshWaitWindow();
        bindWindowCallbacks();
        applyTrophyConfig();
    }

    /**
     * Online, the enabled flag shows the tool at once and a missing flag starts the server check.
     * Offline, the enabled flag or cached check data with sj == 1 shows the tool; anything else
     * starts the server check.
     */
    private void checkAnchorToolPermission() {
        if (player != null && player.isOnline()) {
            if (AppDataCenter.getInstance().isAnchorToolEnabled()) {
                showAnchorTool();
            } else {
                requestProtCheck();
            }
        } else if (AppDataCenter.getInstance().isAnchorToolEnabled()) {
            showAnchorTool();
        } else if (null != AppDataCenter.getInstance().getCheckProtData()
                && AppDataCenter.getInstance().getCheckProtData().getSj() == 1) {
            showAnchorTool();
        } else {
            requestProtCheck();
        }
    }

    private void requestProtCheck() {
        // The result is cached in AppDataCenter before use. sj == 0 runs the sj action; otherwise
        // zm == 0 runs the zm action; only when neither is 0 does the tool open. A response with
        // no data does nothing.
        new RoomProfileCheckProtRequest().holdBy(this).post(new ResponseCallback<RoomProfileCheckProtEntity>() {
            @Override
            public void onSuccess(RoomProfileCheckProtEntity data) {
                if (data != null && data.getData() != null) {
                    AppDataCenter.getInstance().setCheckProtData(data.getData());
                    if (data.getData().getSj() == 0) {
                        InnerGoto.execute(AppDataCenter.getInstance().getCheckProtData().getSj_action(), getLiveContext());
                    } else if (data.getData().getZm() == 0) {
                        InnerGoto.execute(AppDataCenter.getInstance().getCheckProtData().getZm_action(), getLiveContext());
                    } else {
                        showAnchorTool();
                    }
                }
            }
        });
    }

    @Override
    public void onStartAnchorTool() {
        checkAnchorToolPermission();
    }

    /**
     * A star turn-off push cancels a pending apply; null pushes are ignored. Registered in onBind
     * and unregistered in onUnbind.
     */
    private EventSubscriber3<PbLinkStarTurnOff> pbTurnOffSubscriber = new EventSubscriber3<PbLinkStarTurnOff>() {
        @Override
        public void onEventMainThread(PbLinkStarTurnOff pb) {
            if (null == pb) {
                return;
            }
            cancelApplyIfPending();
        }
    };

    /**
     * Reacts only in the PhoneJiaoyou live mode for a hoster; the panel is created or refreshed
     * and then shown.
     */
    private FriendsModeHosterSubscriber friendsModeSubscriber = new FriendsModeHosterSubscriber() {
        @Override
        public void onEventMainThread(FriendsModeHosterEvent event) {
            if (getLiveActivity() == null || getLiveActivity().getLiveMode() != ILiveActivity.LiveMode.PhoneJiaoyou || !getLiveData().isHoster()) {
                return;
            }
            ensureConnectPanel();
            showConnectPanel();
        }
    };

    private ArenaPositionListener mediaPositionListener = new ArenaPositionListener() {

        // Accepts only data with info and connect mode 10. If version info is present, it rejects
        // main or mf versions newer than those OnlineMediaPosition supports; data with no version
        // info passes.
        @Override protected boolean isValidPosition(OnlineMediaPosition result) {
            if (result == null || result.getInfo() == null) {
                return false;
            }
            if (ConnectUtils.getConnectMode(result) != 10) {
                return false;
            }
            if (result.getInfo().getVer() != null) {
                int mainVersion = result.getInfo().getVer().getM();
                int mfconVer = result.getInfo().getVer().getMf();
                if (OnlineMediaPosition.MAIN_VERSION < mainVersion) {
                    return false;
                }
                if (OnlineMediaPosition.MFCON_VERSION < mfconVer) {
                    return false;
                }
            }
            if (ConnectUtils.getConnectMode(result) == 10) {
                return true;
            }
            return false;
        }

        // Two results count as the same position when their inv values are equal.
        @Override protected boolean isSamePosition(OnlineMediaPosition newResult,
                OnlineMediaPosition resultNow) {
            return newResult.getInfo().getInv() == resultNow.getInfo().getInv();
        }

        @Override protected void onPositionChanged(OnlineMediaPosition result) {
            handleSei(result);
        }
    };

    private ILivePlayer.ConnectListener playerConnectListener = new ILivePlayer.ConnectListener() {
        // Our own channel adds its view and moves status to Connected. The master's channel goes
        // through attachChannelView. Every other channel is added as a guest window.
        @Override
        public void onChannelAdd(int momoid, SurfaceView highView) {
            Logger.i("friends", "onChannelAdd..." + momoid + "view=" + highView);
            String momomId = String.valueOf(momoid);
            if (isSelfChannel(momomId)) {
                addChannelView(momoid, highView);
                statusHolder.setStatus(StatusHolder.Status.Connected);
            } else if (isOwnChannel(momomId)) {
                attachChannelView(momoid, highView);
            } else {
                addChannelView(momoid, highView);
            }
        }

        @Override
        public void onChannelRemove(int momoid) {
            onChannelRemoved(momoid);
        }

        @Override
        public void onTrySwitchPlayer(int type) {
            // Runs on the main thread. The player info is read before switching so playback
            // restarts with it afterwards, and status returns to Normal first.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (player == null) {
                        return;
                    }
                    PlayerBean playerInfo = player.getPlayerInfo();
                    statusHolder.setStatus(StatusHolder.Status.Normal);
                    PlayerSwitchHelper.switchPlayer(getLiveActivity(), player, type);
                    player.startPlay(playerInfo);
                }
            });
        }

        // Clears any custom layout and reports the connect as 0 for local or 1 for remote, with
        // the room's push type. It then records the start time, clears the connecting state and
        // posts LinkMakeFriendEvent 11.
        @Override public void onConnected(boolean boolFromLocal) {
            player.setCustomLayout(null);
            ConnectHelper.onConnected(FriendsConnectController.this, statusHolder,
                    boolFromLocal ? 0 : 1, getLiveData().getProfile().getAgora().getPush_type(), player);
            connectStartTime = System.currentTimeMillis();
            onConnectedInternal();
            ConnectHelper.updateConnectingState(FriendsConnectController.this, false);
            EventCenter.post(new LinkMakeFriendEvent(11));
        }

        // Restores the windows and sets Normal before ConnectHelper is told, using 0 for local or
        // 1 for remote and the error number. It then posts LinkMakeFriendEvent 9 with the
        // formatted duration, which is empty if no start time was recorded.
        @Override public void onDisConnected(boolean boolFromLocal, int errno) {
            resetLinkState();
            statusHolder.setStatus(StatusHolder.Status.Normal);
            ConnectHelper.onDisconnected(FriendsConnectController.this, statusHolder,
                    boolFromLocal ? 0 : 1, errno);
            String connectTime = "";
            if (connectStartTime > 0) {
                connectTime = TimeFormatUtils.formatDuration(connectStartTime / 1000,
                        System.currentTimeMillis() / 1000);
                connectStartTime = 0;
            }
            LinkMakeFriendEvent linkDisConnectedEvent = new LinkMakeFriendEvent(9);
            linkDisConnectedEvent.setConnectTime(connectTime);
            EventCenter.post(linkDisConnectedEvent);
        }

        // Our own momo id is mapped to its link id. If the joined uid is ours and the player is an
        // RtcBroadcaster, local audio is unmuted, so each join starts with the microphone open.
        @Override public void onJoinSuccess(long uid) {
            String momoid = ConnectIdMapper.getInstance().getConnectId(AccountManager.getMomoId());
            if (player != null && player.getRawPlayer() != null) {
                if (player.getRawPlayer() instanceof RtcBroadcaster
                        && (momoid != null && (momoid.equals(String.valueOf(uid))))) {
                    ((RtcBroadcaster) player.getRawPlayer()).setLocalAudioMute(false);
                    ((RtcBroadcaster) player.getRawPlayer()).onLocalUnmuted();
                }
            }
        }

        @Override
        public void onJoinFail(long uid) {

        }
    };
}

/*
 * Runs the host's side of a Guinness link session around one DecoratePlayer and one
 * GuinnessSeatPresenter. attachComponent lays out the seat views and registers the anchor list.
 * setEnabled queries push info, and PubQueryCallback feeds the result to applyPublishInfo, which
 * configures or switches the player. The player reports back through ConnectListener: onConnected
 * marks this user as host and shows the list, the channel callbacks add or remove seat surfaces,
 * and onDisConnected shows a reconnect prompt that calls setEnabled again. isHost, isConnected and
 * reconnectDialog are shared across these callbacks, and PubQueryCallback also reads
 * reconnectDialog.
 */
package com.talvetra.molive.connect.guinness.component;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.AppManager;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.GuinnessCompereAnchorEntity;
import com.talvetra.molive.api.beans.GuinnessEmptyItem;
import com.talvetra.molive.api.beans.GuinnessHostQuitBean;
import com.talvetra.molive.api.beans.RoomMediaConfigEntity.DataBean;
import com.talvetra.molive.api.beans.RoomOnlineDownAddress.DataEntity.PubEntity;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcherHelper;
import com.talvetra.molive.common.config.AppFeatureConfig;
import com.talvetra.molive.common.config.GlobalConfigHolder;
import com.talvetra.molive.connect.common.PlayerSwitchHelper;
import com.talvetra.molive.connect.guinness.GuinnessUtils;
import com.talvetra.molive.connect.guinness.link.GuinnessBasePresenter;
import com.talvetra.molive.connect.guinness.link.GuinnessLinkManager;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorListAdapter;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorListParentLayout;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbGuinnessFinish;
import com.talvetra.molive.foundation.innergoto.InnerGoto;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.util.MainThreadExecutor;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.PhoneLiveFragment;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.gui.common.view.dialog.AlertDialogHelper;
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog;
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder;
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel;
import com.talvetra.molive.media.player.ILivePlayer;
import com.talvetra.molive.media.player.MicroConnectPlayer;
import com.talvetra.molive.media.player.PlayerConfig;
import com.talvetra.molive.media.player.bean.PlayerBean;
import com.talvetra.molive.media.publish.PublishSettings;
import com.talvetra.molive.media.sdk.player.ConnectPlayer;
import com.talvetra.molive.media.sdk.player.PublishPlayer;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.statistic.StatisticManager;
import com.talvetra.molive.statistic.trace.helper.TraceHelper;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GuinnessHostFlowManager extends GuinnessBasePresenter
        implements GuinnessPlayerView, GuinnessAnchorListAdapter.OnAnchorClickListener, ILivePlayer.ConnectListener {

    /**
     * Package-visible because DisconnectCallback reaches the anchor list through it.
     */
    GuinnessSeatPresenter panel;
    private final DecoratePlayer player;
    /**
     * Set true in onConnected and false in onDisConnected. While it is true, setEnabled refuses a
     * second push query, and isConnected asks the host to leave instead.
     */
    private boolean isHost = false;
    /**
     * Set on the first connect and never cleared in this class. It gates the seat rebuild in
     * showRoomProfile.
     */
    private boolean isConnected = false;
    /**
     * Created lazily on the first unexpected disconnect and reused after that. PubQueryCallback
     * dismisses it when a new push query succeeds.
     */
    ConfirmDialog reconnectDialog;
    /**
     * The last gift panel opened from an anchor avatar. getGiftMenu returns it, and release drops
     * it.
     */
    private GiftMenuPanel giftMenu;

    public GuinnessHostFlowManager(WindowContainerView containerView, DecoratePlayer player, PhoneLiveViewHolder v) {
        super(containerView, v);
        this.player = player;
        panel = new GuinnessSeatPresenter(this, containerView);
        // Only the business type and connect listener are set here; the player is not started
        // until applyPublishInfo.
        initPlayer();

        panel.setGiftMenuListener(new GuinnessLinkManager.GiftMenuListener() {
            @Override
            public void showGiftMenu(ConferenceItemEntity anchorInfo) {
                // A null anchor is ignored, so no card and no gift menu are shown for it.
                if (anchorInfo == null) {
                    return;
                }
                panel.anchorListLayout.showAnchorCard(anchorInfo);
                //点击头像弹出礼物列表
                GiftMenuPanel giftMenuPanel = new GiftMenuPanel(true, anchorInfo.getMomoid(), anchorInfo.getAvatar(), anchorInfo.getNickname(), false, true, false, null, false);
                giftMenuPanel.setSource("");
                // Kept so that getGiftMenu can return the same panel that was sent to the gift
                // menu component.
                giftMenu = giftMenuPanel;
                CmpDispatcherHelper.getInstanceLive().sendEvent(new GiftMenuActionEvent("show_gift_menu", giftMenuPanel));
            }
        });
    }

    /**
     * Shows which push type is active, but only in debug builds or test mode. Values 0 to 4 each
     * get their own label, and any other value gets a generic unknown message.
     */
    private void showPushTypeError(int pushType) {
        if (!AppFeatureConfig.isDebugMode() && !GlobalConfigHolder.getInstance().isTestMode()) {
            return;
        }
        switch (pushType) {
            case 0:
                ToastUtils.show("正在使用ijk推流");
                break;
            case 1:
                ToastUtils.show("正在使用声网推流");
                break;
            case 2:
                ToastUtils.show("正在使用微辣推流");
                break;
            case 3:
                ToastUtils.show("正在使用腾讯推流");
                break;
            case 4:
                ToastUtils.show("正在使用自研推流");
                break;
            default:
                ToastUtils.show("未知的推流器");
                break;
        }
    }

    /**
     * 应用推流信息，如mid、appid、等相关配置
     *
     * @param isChanged 推流配置是否改变
     */
    void applyPublishInfo(RoomPQueryPub pubInfo, boolean isChanged) {
        // The camera position comes from the owner's saved publish settings, so the pushed stream
        // uses that stored position.
        PublishSettings ownerSettings = PublishSettings.obtain("KEY_OWNER_SETTINGS");
        PubEntity pubEncodeSdkConfig = GuinnessUtils.toPubEntity(pubInfo);
        pubEncodeSdkConfig.setCam_pos(ownerSettings.getCameraPos());

        PlayerBean playerBean = player.getPlayerInfo();
        // Reuses the player's current bean when there is one, so its other fields are kept;
        // otherwise it starts from a new bean.
        if (playerBean == null) {
            playerBean = new PlayerBean();
        }
        playerBean.setPubEntity(pubEncodeSdkConfig);
        playerBean.setAgora(pubInfo.getData().getPub().getAgora());

        playerBean.setEncodeConfig(GuinnessUtils.buildStarEncodeConfig(pubInfo));

        // token验证相关
        playerBean.dynamicKey = pubInfo.getData().getPub().getDynamic_key();
        playerBean.dynamicKeyAppId = pubInfo.getData().getPub().getDynamic_key_appid();
        playerBean.userSig = pubInfo.getData().getPub().getUserSig();
        playerBean.privateMapKey = pubInfo.getData().getPub().getPrivateMapKey();

        // 日志采集与上报间隔、时间
        playerBean.logCollectInterval = pubInfo.getData().getLogcol_intsec();
        playerBean.logUploadInterval = pubInfo.getData().getLogup_intsec();
        playerBean.timeSec = String.valueOf(pubInfo.getTimesec());

        // 设置link相关数据
        if (getDataModel().getProfile() != null) {
            playerBean.linkModel = getDataModel().getProfile().getLink_model();
            playerBean.fulltimeMode = getDataModel().getProfile().getFulltime_mode();
        } else {
            // Fixed fallback values for link model and full-time mode, used when no profile is
            // loaded.
            playerBean.linkModel = 25;
            playerBean.fulltimeMode = 1;
        }
        // Marks this player as the link host, never as a guest.
        playerBean.isLinkHost = true;
        playerBean.isLinkGuest = false;
        playerBean.playMode = 0;

        // 创建推流配置
        PlayerConfig config = new PlayerConfig();
        config.applyPublishSettings(ownerSettings);
        config.setPubEntity(pubEncodeSdkConfig);

        // 获取推流类型
        int pushType = pubInfo.getData().getPub().getAgora().getPush_type();
        // The pull type is read here, before the optional restart below, so the branch comparisons
        // use the player type as it was on entry.
        int playerType = player.getPullType();
        // When the push config has changed, the player is released and restarted with the updated
        // bean before its config is replaced.
        if (isChanged) {
            if (player != null) {
                player.release();
                player.startPlay(playerBean);
            }
        }

        // PlayerSwitchHelper needs this fragment. The cast assumes the activity is a LiveActivity
        // showing a PhoneLiveFragment.
        PhoneLiveFragment fragment = (PhoneLiveFragment) ((LiveActivity) getActivity()).getCurrentFragment();
        // 如果推流类型与拉流类型相同就替换推流配置，如果不同就切换播放器并设置配置
        if (pushType == 1 && playerType == 100) {
            if (player.getRawPlayer() != null) {
                ((ConnectPlayer) player.getRawPlayer()).setConfig(config);
            }
        } else if (pushType == 3 && playerType == 101) {
            if (player.getRawPlayer() != null) {
                ((ConnectPlayer) player.getRawPlayer()).setConfig(config);
            }
        } else if (pushType == 4 && playerType == 102) {
            if (player.getRawPlayer() != null) {
                ((ConnectPlayer) player.getRawPlayer()).setConfig(config);
            }
        } else {
            if (pushType == 1 && playerType != 1) {
                PlayerSwitchHelper.switchPlayer(fragment, player, 1);
                player.startPlay(playerBean);
                if (player.getRawPlayer() != null) {
                    ((PublishPlayer) player.getRawPlayer()).setConfig(config);
                }
            } else if (pushType == 2 && playerType != 2) {
                PlayerSwitchHelper.switchPlayer(fragment, player, 2);
                player.startPlay(playerBean);
                if (player.getRawPlayer() != null) {
                    PublishPlayer playerAlex = (PublishPlayer) player.getRawPlayer();
                    playerAlex.setConfig(config);
                    // Only the type-2 player also gets room mode 0 after its config is set.
                    playerAlex.setRoomMode(0);
                }
            } else if (pushType == 3 && playerType != 3) {
                PlayerSwitchHelper.switchPlayer(fragment, player, 3);
                player.startPlay(playerBean);
                if (player.getRawPlayer() != null) {
                    ((PublishPlayer) player.getRawPlayer()).setConfig(config);
                }
            } else if (pushType == 4 && playerType != 4) {
                PlayerSwitchHelper.switchPlayer(fragment, player, 4);
                player.startPlay(playerBean);
                if (player.getRawPlayer() != null) {
                    ((PublishPlayer) player.getRawPlayer()).setConfig(config);
                }
            }
        }
        // A MicroConnectPlayer is also told to micro-connect with the host bean, sized to the left
        // seat view when that view has a size.
        if (player.getRawPlayer() instanceof MicroConnectPlayer && AppManager.getInstance().getContext() != null) {
            if (panel != null && panel.anchorInfoLeft != null) {
                int viewWidth = panel.anchorInfoLeft.getWidth();
                int viewHeight = panel.anchorInfoLeft.getHeight();
                // A zero width or height means the left seat view has not been laid out yet, so
                // the player keeps its current visual size.
                if (viewWidth > 0 && viewHeight > 0) {
                    player.setVisualSize(viewWidth, viewHeight);
                }
            }
            ((MicroConnectPlayer) player.getRawPlayer()).microConnect(playerBean, false);
        }
        // Runs last, so the debug toast reflects the push type that was just applied.
        showPushTypeError(pushType);
    }

    /**
     * Asks the host to confirm ending the link. The confirm button goes to
     * DisconnectClickListener; the other button only closes the dialog.
     */
    private void confirmDisconnect(String momoid) {
        AlertDialogHelper.makeConfirm(getActivity(), "确认结束连线?", new DisconnectClickListener(this, momoid), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MomoAutoTrackerHelper.trackDialog(dialog, which);
                dialog.dismiss();
            }
        }).show();
    }

    private void inviteAnchor(String momoid) {
        if (getDataModel() != null && getDataModel().getProfile() == null) {
            return;
        }
        // On success the anchor is recorded as invited in both the data model and the list, and
        // the seat avatars are refreshed.
        getWindowPresenter().inviteAnchor(getDataModel().getProfile().getRoomid(), momoid, new ResponseCallback<BaseApiBean>() {
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
            }

            @Override
            public void onSuccess(BaseApiBean baseApiBean) {
                super.onSuccess(baseApiBean);

            // Reuses the conference entry for this id when one exists, otherwise creates one
            // holding just the id. Either way, status is set to 1 before the entry is added.
            GuinnessEmptyItem item = (GuinnessEmptyItem) getDataModel().getConference(momoid);
              if(item == null){
                  item = new GuinnessEmptyItem();
                  item.setMomoid(momoid);
              }
                item.status = 1;
              getDataModel().addConference(item);
                panel.anchorListLayout.updateAnchorLinkState(momoid, true, false);

                // 刷新头像框状态
                panel.initViews();
            }
        });
    }

    /**
     * 初始化混流拉流器
     */
    private void initPlayer() {
        // Without a player there is nothing to configure, and this manager is not registered as
        // its connect listener.
        if (player == null) {
            return;
        }

        // 设置业务类型
        player.setBusinessType(155);

        // 设置拉（混）流连线监听器
        player.setConnectListener(this);
    }

    private void initAnchorList() {
        // Starts with no seat surfaces, then loads the anchor list once before the listeners below
        // are attached.
        panel.clearSurfaces();
        loadStarList();

        // 右侧主播列表展开时刷新列表
        panel.anchorListLayout.setToggleListener(new GuinnessAnchorListParentLayout.ToggleListener() {
            @Override
            public void onToggleChanged(boolean isShow) {
                // 展开时重新加载主播列表
                if (isShow) {
                    loadStarList();
                }
            }
        });
        // 通知容器主播列表的展开状态
        panel.anchorListLayout.setOnExpandListener(new GuinnessAnchorListParentLayout.OnExpandListener() {
            @Override
            public void onExpandChanged(boolean isExpand) {
                // 容器为空时不处理
                if (containerView == null) {
                    return;
                }

                // The simple class name is the key used for the expand state, the back listener
                // and the window registration alike.
                containerView.setWindowExpanded(panel.anchorListLayout.getClass().getSimpleName(), isExpand);
            }
        });

        // 触发关闭机制时，返回关闭状态
        containerView.addBackListener(panel.anchorListLayout.getClass().getSimpleName(), new WindowContainerView.OnBackListener() {
            @Override
            public boolean onBack() {
                // 列表可见时收起并消费事件
                if (panel != null && panel.anchorListLayout != null && panel.anchorListLayout.isRecyclerViewVisible()) {
                    panel.anchorListLayout.toggleRVVisible();
                    return true;
                }
                // When the list is closed, the back press is not consumed and goes on to other
                // handling.
                return false;
            }
        });

        // 向容器注册主播列表
        containerView.addWindowView(panel.anchorListLayout.getClass().getSimpleName(), panel.anchorListLayout);
        // Registered hidden; onConnected makes it visible once the host link is up.
        panel.anchorListLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches the room's anchors and fills the right-side list, marking anchors already in the
     * conference data as invited.
     */
    private void loadStarList() {
        if (getDataModel() == null || getDataModel().getProfile() == null) {
            return;
        }

        getWindowPresenter().requestCompereAnchor(getDataModel().getProfile().getRoomid(), new ResponseCallback<GuinnessCompereAnchorEntity>() {
            @Override
            public void onSuccess(GuinnessCompereAnchorEntity entity) {
                super.onSuccess(entity);
                handleStarList(entity);
            }

            void handleStarList(GuinnessCompereAnchorEntity entity) {
                if (entity != null && entity.getData() != null) {
                    if (entity.getData().getStar_list() != null) {
                        List<GuinnessCompereAnchorEntity.AnchorInfo> starList = entity.getData().getStar_list();
                        for (int i = 0; i < starList.size(); i++) {
                            GuinnessCompereAnchorEntity.AnchorInfo anchorInfo = starList.get(i);
                            // Null entries are skipped, so one bad entry does not stop the rest of
                            // the list.
                            if (anchorInfo == null) {
                                continue;
                            }

                            GuinnessEmptyItem item = (GuinnessEmptyItem) getDataModel().getConference(anchorInfo.getMomoid());
                            if (item != null) {
                                anchorInfo.setInvited(true);
                            }
                        }
                    }
                    // This manager is the list's click listener, so row buttons land in onBtnClick
                    // and row taps land in onItemClick.
                    panel.anchorListLayout.initAnchorRV(true, entity.getData(), GuinnessHostFlowManager.this);
                    // The invite waiting time from the reply becomes the data model's ring
                    // timeout.
                    getDataModel().setRingTimeout(entity.getData().getInviteWaitingSecond());
                    getDataModel().setMaxCount(entity.getData().restore_delay_second);
                    getDataModel().setRoomId(entity.getData().guinness_live_mask);
                }
            }
        });
    }

    /**
     * Tells the server the host is leaving. If the reply carries an action, InnerGoto runs it on
     * the activity.
     */
    private void handleHostQuit() {
        getWindowPresenter().hostQuit(new ResponseCallback<GuinnessHostQuitBean>() {
            @Override
            public void onSuccess(GuinnessHostQuitBean bean) {
                handleQuit(bean);
            }

            void handleQuit(GuinnessHostQuitBean bean) {
                // A missing bean, missing data or empty action leaves nowhere to go, so nothing
                // happens.
                if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().action)) {
                    InnerGoto.execute(bean.data.action, getActivity());
                }
            }
        });
    }

    public GiftMenuPanel getGiftMenu() {
        return giftMenu;
    }

    @Override
    public void showMediaConfig(DataBean bean) {
        getDataModel().setMediaConfig(bean);
    }

    @Override
    public void showRoomProfile(RoomProfileLink.DataEntity profile) {
        super.showRoomProfile(profile);
        // Seats are rebuilt from a new profile only after the host has connected at least once.
        if (isConnected) {
            panel.initViews();
        }
    }

    @Override
    public void attachComponent(AbsComponent parent) {
        super.attachComponent(parent);
        panel.layoutViews();

        /**
         * 取消按钮点击
         */
        Function1<ConferenceItemEntity, Unit> onStarBtnClick = new Function1<ConferenceItemEntity, Unit>() {
            @Override
            public Unit invoke(ConferenceItemEntity anchorInfo) {
                confirmDisconnect(anchorInfo.getMomoid());
                return null;
            }
        };
        // Both seat views get the same cancel handler, which opens the end-link confirmation for
        // that seat's anchor.
        panel.anchorInfoLeft.setStarBtnClick(onStarBtnClick);

        panel.anchorInfoLeft.setBtnText("取消");

        panel.anchorInfoRight.setStarBtnClick(onStarBtnClick);
        panel.anchorInfoRight.setBtnText("取消");

        // The anchor list is set up last, after the seat views are laid out and wired.
        initAnchorList();
    }

    @Override
    public void onGuinnessFinish(PbGuinnessFinish bean) {
        // A finish message from the server is handled the same way as the host leaving.
        handleHostQuit();
    }

    /**
     * 输入 主播单播的礼物信息
     */
    @Override
    public void setStatusAt(String momoid, long money) {
        // After the base handling, the seat avatars and this anchor's lit count are both
        // refreshed.
        super.setStatusAt(momoid, money);

        // 刷新头像框
        panel.refreshAvatars();
        /**
         * 点亮点数
         */
        panel.updateMoney(momoid, money);
    }

    /**
     * Mute changes are ignored by this manager.
     */
    @Override
    public void setMuted(String momoid, boolean isMute) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        RoomProfile.DataEntity profile = getDataModel().getProfile();
        if (profile == null) {
            return;
        }

        // A host who is already connected gets a toast instead of a second push query.
        // onDisConnected clears isHost first, so the reconnect path passes this check.
        if (isHost) {
            ToastUtils.show("您已经是本房间主持人");
            return;
        }

        // Push info arrives asynchronously. PubQueryCallback passes enabled on as
        // applyPublishInfo's isChanged flag, so true forces a player restart.
        getWindowPresenter().requestOnlineRoom(profile.getRoomid(), new PubQueryCallback(this, enabled));
    }

    GuinnessSeatPresenter getPanel() {
        return panel;
    }

    @Override
    public void release() {
        // After the base release, the seat surfaces are cleared and the gift panel reference is
        // dropped.
        super.release();
        panel.clearSurfaces();
        giftMenu = null;
    }

    @Override
    public void clearViews() {
        if (panel != null) {
            panel.removeAllViews();
        }
    }

    @Override
    public boolean isConnected() {
        // For the host this shows a leave confirmation and returns false; confirming calls
        // handleHostQuit. Everyone else gets true at once.
        if (isHost) {
            AlertDialogHelper.makeConfirm(getActivity(), "确认离开挑战吧主播?",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MomoAutoTrackerHelper.trackDialog(dialog, which);
                            handleHostQuit();
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MomoAutoTrackerHelper.trackDialog(dialog, which);
                            dialog.dismiss();
                        }
                    }).show();

            return false;
        }

        return true;
    }

    @Override
    public void onBtnClick(GuinnessCompereAnchorEntity.AnchorInfo bean) {
        final String momoid = bean.getMomoid();

        // Linked anchors get the end-link confirmation; any other anchor gets an invite.
        if (bean.isLinked() == true) {
            confirmDisconnect(momoid);
        } else {
            inviteAnchor(momoid);
        }
    }

    @Override
    public void onItemClick(GuinnessCompereAnchorEntity.AnchorInfo bean) {
        // Opens the anchor's user card through the event center, marked as coming from a live
        // room.
        UserCardBuilder builder = new UserCardBuilder();
        builder.setMomoid(bean.getMomoid());
        builder.setNick(bean.getNickname());
        builder.setFromLive(true);
        EventCenter.post(new ShowUserCardEvent(builder));
    }

    /**
     * 加入流失败
     *
     * @param uid
     */
    @Override
    public void onJoinFail(long uid) {
        Logger.d("feature-track", "GuinnessHostFlowManager: onJoinFail: ");
    }

    /**
     * 加入流成功
     *
     * @param uid
     */
    @Override
    public void onJoinSuccess(long uid) {
        Logger.d("feature-track", "GuinnessHostFlowManager: onJoinSuccess: ");
    }


    /**
     * 添加新的view
     *
     * @param uid
     * @param surface
     */
    @Override
    public void onChannelAdd(int uid, SurfaceView surface) {
        Logger.d("feature-track", "GuinnessHostFlowManager: onChannelAdd: ");
        // Surfaces are kept by uid, and initViews rebuilds the seats so the new video appears.
        panel.putSurface(uid, surface);
        panel.initViews();
    }

    /**
     * view 被remove
     *
     * @param uid
     */
    @Override
    public void onChannelRemove(int uid) {
        Logger.d("feature-track", "GuinnessHostFlowManager: onChannelRemove: ");
        // Drops the surface for this uid and rebuilds the seats without it.
        panel.removeSurface(uid);
        panel.initViews();
    }

    /**
     * 切换播放器
     *
     * @param playerType
     */
    @Override
    public void onTrySwitchPlayer(int playerType) {
        Logger.d("feature-track", "GuinnessHostFlowManager: onTrySwitchPlayer: ");
    }

    @Override
    public void onConnected(boolean requestSeat) {
        Logger.d("feature-track", "GuinnessHostFlowManager: onConnected: ");
        // Without a room id the host join cannot be sent, so the user is told to start again
        // instead.
        if (getDataModel() == null
                || getDataModel().getProfile() == null
                || TextUtils.isEmpty(getDataModel().getProfile().getRoomid())) {
            ToastUtils.show("数据异常，请重新开启吉尼斯");
            return;
        }

        // The host join is sent without a callback, so its result is not handled here.
        getWindowPresenter().requestHostJoin(getDataModel().getProfile().getRoomid(),
                AccountManager.getMomoId(), null);

        // Even with zero delay, the state change and list display are posted to the main thread's
        // queue, so they run after the current work rather than inline.
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                isHost = true;

                // isConnected only ever moves from false to true.
                if (isConnected == false) {
                    isConnected = true;
                }

                // 显示右侧头像框
                panel.anchorListLayout.setVisibility(View.VISIBLE);
            }
        }, 0);
    }

    @Override
    public void onDisConnected(boolean requestSeat, int reasonCode) {
        Logger.d("feature-track", "GuinnessHostFlowManager: onDisConnected: " + reasonCode);

        // Host state is cleared for every disconnect, including reason 1, before any prompt is
        // shown.
        isHost = false;

        // Reason code 1 ends the handling without a prompt.
        if (reasonCode == 1) {
            return;
        }

        // Built only once; later disconnects reuse the same dialog and its two buttons.
        if (reconnectDialog == null) {
            reconnectDialog = ConfirmDialog.create(getActivity(), "连线异常，是否继续直播？", "结束直播", "尝试重连",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MomoAutoTrackerHelper.trackDialog(dialog, which);
                            // 发送结束直播埋点日志
                            TraceHelper.getInstance().track(7, "exit.room", String.valueOf(5));
                            // The quit request is sent without a callback, and the activity
                            // finishes right away.
                            getWindowPresenter().hostQuit(null);
                            getActivity().finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MomoAutoTrackerHelper.trackDialog(dialog, which);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("is_reconnect", String.valueOf(1));
                            StatisticManager.getInstance().logEvent("live_4_6_network_alert", map);

                            // 网络失败，取消重连
                            if (ScreenUtils.isNetworkAvailable() == false) {
                                // With no network the retry is skipped, and the dialog is reset
                                // for another try.
                                ToastUtils.show(ScreenUtils.getString(R.string.em_network_err));

                                reconnectDialog.reset();

                                return;
                            }

                            // 播放器重新调用与连接
                            if (player != null) {
                                // The player is released before setEnabled(true) queries push
                                // info, which restarts it; PubQueryCallback then dismisses this
                                // dialog.
                                player.release();
                            }

                            setEnabled(true);
                        }
                    });
        }

        // 显示重连提示
        reconnectDialog.reset();
        // Each disconnect resets the dialog and shows it as non-cancelable, so the host must pick
        // one of its two buttons.
        reconnectDialog.setCancelable(false);
        reconnectDialog.setCanceledOnTouchOutside(false);
        reconnectDialog.show();
    }
}

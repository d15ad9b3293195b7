/*
 * Drives a live-together connection. onBind builds the presenter, the arena window controller and
 * the PK controller, and registers this object as the publish view's connect listener. Channel
 * removal, heart-beat stop, PK timeout, forced quit and the leave dialog all go through
 * sendArenaRequest, which reports a quit or close to the server and stops the PK controller when
 * asked. onChannelAdd adds the remote window, writes SEI describing the layout, reports the
 * connection and notifies the PK controller. onUnbind sends a quit unless a stop already happened,
 * clears the profile's arena data, releases everything and restores the default SEI.
 */
package com.talvetra.molive.connect.liveTogether.arena;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.PkArenaCloseRequest;
import com.talvetra.molive.api.PkArenaConnSuccessRequest;
import com.talvetra.molive.api.PkArenaQuitRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.connect.basepk.controller.BasePkConfig;
import com.talvetra.molive.connect.basepk.controller.BasePkController;
import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.liveTogether.controller.ArenaLayoutUtils;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2;
import com.talvetra.molive.media.ext.model.TypeConstant;
import com.talvetra.molive.media.publish.PublishView;
import com.talvetra.molive.sdk.R;

public class LiveTogetherController extends ConnectController implements LiveTogetherView, PublishView.ConnectListener {

    /**
     * Created in onBind and initialised there only when live data exists.
     */
    private BasePkController pkController;
    /**
     * Set by stopPkController. Once it is true, onUnbind skips its own quit request, so no second
     * quit is sent.
     */
    private boolean stopping;
    private ArenaWindowController windowController;
    private LiveTogetherPresenter eventPresenter;
    /**
     * A timeout reports a quit naming the other party, with stopType 1 and result 2, and stops the
     * PK. A pusher type change rewrites the SEI with a border.
     */
    private BasePkController.Listener pkListener = new BasePkController.Listener() {
        @Override
        public void onTimeout() {
            sendArenaRequest(true, true, false, 1, 2);
        }

        @Override
        public void onPusherTypeChanged(TypeConstant.PusherType pusherType) {
            updateSei(true);
        }
    };


    public LiveTogetherController(ILiveActivity activity) {
        super(activity);
    }

    /**
     * Builds two SEI strings from the master momoid and the window controller's current items. The
     * string with the fourth argument true goes to setLocalMergeSei, and the one with false goes
     * to setSei. Both need the publish view and window controller, and the method expects live
     * data with profile and Agora data.
     */
    private void updateSei(boolean hasBorder) {
        if (publishView != null && windowController != null) {
            final String masterMomoid = getLiveData().getProfile().getAgora().getMaster_momoid();
            String localSeiOfLiveTogether = ArenaLayoutUtils.buildArenaSei(masterMomoid, windowController.items, hasBorder, true, publishView.isPublishing());
            publishView.setLocalMergeSei(localSeiOfLiveTogether);
            String otherSeiOfLiveTogether = ArenaLayoutUtils.buildArenaSei(masterMomoid, windowController.items, hasBorder, false, publishView.isPublishing());
            publishView.setSei(otherSeiOfLiveTogether);
        }
    }

    /**
     * needCallApp chooses a quit request (true) or a close request (false). needSelf chooses whose
     * room and momo id the quit request names. needStop stops the PK controller afterwards. Self
     * is the arena entry whose room id equals the live room id, paired with the account's own momo
     * id. The other party is any other entry; if there are several, the last one wins.
     */
    private void sendArenaRequest(boolean needCallApp, boolean needStop, boolean needSelf, int stopType, int result) {
        if (getLiveData() != null && getLiveData().getProfile() != null && getLiveData().getProfile().getArena() != null) {
            String selfRoomId = "";
            String selfMomoId = "";
            String otherRoomId = "";
            String otherMomoId = "";
            for (RoomProfile.DataEntity.ArenaBean.DataBean bean : getLiveData().getProfile().getArena().getData()) {
                if (getLiveData().getRoomId().equals(bean.getRoomid())) {
                    selfRoomId = bean.getRoomid();
                    selfMomoId = AccountManager.getMomoId();
                } else {
                    otherRoomId = bean.getRoomid();
                    otherMomoId = bean.getMomoid();
                }
            }
            // Without both parties' ids no request can be built. In that case the method only
            // stops the PK controller when asked, then returns.
            if (TextUtils.isEmpty(selfMomoId)
                    || TextUtils.isEmpty(selfRoomId)
                    || TextUtils.isEmpty(otherMomoId)
                    || TextUtils.isEmpty(otherRoomId)) {
                if (needStop) {
                    stopPkController();
                }
                return;
            }

            int arenaType = getLiveData().getProfile().getArena().getType();
            if (needCallApp) {
                new PkArenaQuitRequest(
                        needSelf ? selfRoomId : otherRoomId,
                        needSelf ? selfMomoId : otherMomoId,
                        stopType,
                        result,
                        arenaType).holdBy(this).postHeadSafe(new ResponseCallback<BaseApiBean>() {
                    @Override
                    public void onSuccess(BaseApiBean bean) {
                        super.onSuccess(bean);
                    }
                });
            } else {
                new PkArenaCloseRequest(selfMomoId,
                        otherMomoId,
                        selfRoomId,
                        otherRoomId,
                        stopType,
                        result,
                        arenaType).holdBy(this).postHeadSafe(new ResponseCallback<BaseApiBean>() {
                    @Override
                    public void onSuccess(BaseApiBean bean) {
                        super.onSuccess(bean);
                    }
                });
            }
        }
        // Also reached when the profile has no arena data, so a requested stop still happens even
        // though no server call is made.
        if (needStop) {
            stopPkController();
        }
    }

    @Override
    protected void onBind(PublishView publishView, WindowContainerView windowContainerView) {
        eventPresenter = new LiveTogetherPresenter();
        eventPresenter.attachLiveTogetherView(this);

        // The window controller receives the publish view before onAttach, because attaching binds
        // the local surface through it.
        windowController = new ArenaWindowController(windowContainerView, this);
        windowController.setPublishView(this.publishView);
        windowController.onAttach();
        this.publishView.setBusinessMode(135);
        this.publishView.setConnectListener(this);
        pkController = new BasePkController();
        if (getLiveData() != null) {
            // The PK controller is initialised with the publishing state at bind time and with
            // this class's timeout and pusher-type listener.
            pkController.init(this.publishView, this.publishView.isPublishing(), buildPkConfig(), pkListener);
        }

        bindCloseClick();
        // Color 0 is fully transparent, so whatever lies behind the container shows through.
        windowContainerView.setBackgroundColor(0);
    }

    /**
     * Without live data, the config is created from a null profile. Both paths use the phone view
     * holder's root content view.
     */
    private BasePkConfig buildPkConfig() {
        if (getLiveData() != null) {
            return BasePkConfig.create(getLiveData().getProfile(), this.mPhoneLiveViewHolder.rootContentView);
        }
        return BasePkConfig.create(null, this.mPhoneLiveViewHolder.rootContentView);
    }


    private void bindCloseClick() {
        // The close button lives on the window controller's timer window. A tap asks for
        // confirmation instead of quitting at once.
        windowController.timerWindowView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                showLeaveDialog();
            }
        });
    }

    @Override
    protected void onUnbind() {
        // Only when nothing has stopped the PK yet, sends a quit naming self with stopType 0 and
        // result 1. It does not stop the PK controller here; release follows below instead.
        if (!stopping) {
            sendArenaRequest(true, false, true, 0, 1);
        }
        // Arena data is cleared before the presenter, windows and PK controller are released. The
        // default SEI is restored last.
        clearArenaData();
        eventPresenter.detachView(false);
        windowController.onDetach();
        pkController.release();
        resetSei();
    }

    /**
     * With the arena nulled on the shared profile, later sendArenaRequest or sendConnectSuccess
     * calls find no arena and send nothing.
     */
    private void clearArenaData() {
        if (getLiveData() != null && getLiveData().getProfile() != null) {
            getLiveData().getProfile().setArena(null);
        }
    }

    public void onChannelRemove(int uid, int reason) {
        // The channel's reason code is passed through as the result of a quit naming the other
        // party, with stopType 1, and the PK is stopped.
        sendArenaRequest(true, true, false, 1, reason);
    }

    @Override
    public void onHeartBeatStop(String s) {
        // Regardless of the momo id in the event, reports stopType 1 and result 6 for the other
        // party and stops the PK.
        sendArenaRequest(true, true, false, 1, 6);
    }


    /**
     * Takes the other party as an arena entry whose room differs from the live room, with the last
     * one winning. It then reports the connection using the account's momo id and the live room
     * id. Nothing is sent if arena data is missing or either of the other party's ids is empty.
     */
    private void sendConnectSuccess() {
        if (getLiveData() != null && getLiveData().getProfile() != null && getLiveData().getProfile().getArena() != null) {
            String otherRoomId = "";
            String otherMomoId = "";
            for (RoomProfile.DataEntity.ArenaBean.DataBean bean : getLiveData().getProfile().getArena().getData()) {
                if (!bean.getRoomid().equals(getLiveData().getRoomId())) {
                    otherRoomId = bean.getRoomid();
                    otherMomoId = bean.getMomoid();
                }
            }
            if (TextUtils.isEmpty(otherMomoId) || TextUtils.isEmpty(otherRoomId)) {
                return;
            }

            new PkArenaConnSuccessRequest(
                    AccountManager.getMomoId(),
                    otherMomoId,
                    getLiveData().getRoomId(),
                    otherRoomId).holdBy(this).postHeadSafe(new ResponseCallback<BaseApiBean>() {
                @Override
                public void onSuccess(BaseApiBean bean) {
                    super.onSuccess(bean);
                }
            });
        }
    }

    @Override
    public void onPkStop(int stopType, int pkResult, String pkResultStarId, long rewardPunishmentTime, int pkType) {
        // Stop pushed from the server. Only the local PK controller is stopped and no request is
        // sent; the stopping flag also makes onUnbind skip its quit.
        stopPkController();
    }

    /**
     * Clears the merged local SEI and publishes the default SEI built from the master momoid
     * alone. It expects live data with profile and Agora data.
     */
    public void resetSei() {
        if (publishView != null) {
            String masterMomoid = getLiveData().getProfile().getAgora().getMaster_momoid();
            publishView.clearLocalMergeSei();
            String localSei = ArenaLayoutUtils.buildDefaultSei(masterMomoid);
            publishView.setSei(localSei);
        }
    }

    @Override
    public void onThumbsChange(String s, long l) {

    }

    public void forceQuit() {
        // Sends a quit naming self, with stopType 1 and result 4, then stops the PK.
        sendArenaRequest(true, true, true, 1, 4);
    }

    private void stopPkController() {
        // The flag is set even when the PK controller was never created.
        stopping = true;
        if (pkController != null) {
            pkController.stop();
        }
    }

    @Override
    public boolean onCanActivityFinish() {
        // Returning false keeps the activity open. Leaving only happens through the dialog's
        // confirm button, which triggers the quit.
        showLeaveDialog();
        return false;
    }

    private void showLeaveDialog() {

        ConfirmDialog2.create(getNomalActivity(),
                ScreenUtils.getString(R.string.hani_live_together_leave_tips),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming records the click, then reports a quit naming self with
                        // stopType 0 and result 16 and stops the PK.
                        MomoAutoTrackerHelper.trackDialog(dialog, which);
                        sendArenaRequest(true, true, true, 0, 16);
                    }
                }).show();
    }

    public void onChannelAdd(int uid, SurfaceView video) {
        // The window and item for the uid must exist before updateSei, since the SEI is built from
        // windowController.items. The server is then told about the connection, and the PK
        // controller is notified last.
        windowController.addArenaWindow(String.valueOf(uid), video);
        updateSei(true);   /*连接上时打Sei*/
        sendConnectSuccess();
        pkController.onConnected();
    }
}

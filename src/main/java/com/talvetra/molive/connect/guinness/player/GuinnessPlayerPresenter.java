/*
 * Runs a guinness link session from this device's publisher. attachComponent starts the preview,
 * joins the channel and arms a 30 second timeout. The publish listener reports the first channel
 * as connected, feeds surfaces to the seat presenter, and closes the link when the master channel
 * leaves or the connection drops. Every close goes through sendRoomRequest, which ends the publish
 * connection and switches the connect mode. Before each refresh, ensureSelfInConference puts the
 * current account into the link's conference list. release undoes attachComponent and sends a
 * close only if no close has succeeded.
 */
package com.talvetra.molive.connect.guinness.player;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.ConnectConnSuccessEntity;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.guinness.api.GuinnessApiClient;
import com.talvetra.molive.connect.guinness.link.GuinnessBasePresenter;
import com.talvetra.molive.connect.guinness.link.GuinnessLinkManager;
import com.talvetra.molive.connect.guinness.player.invite.GuinnessInviteDataCall;
import com.talvetra.molive.connect.guinness.player.invite.InviteData;
import com.talvetra.molive.connect.guinness.state.GuinnessRoomState;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder;
import com.talvetra.molive.media.publish.PublishView;

import java.util.ArrayList;
import java.util.List;

public class GuinnessPlayerPresenter extends GuinnessBasePresenter implements GuinnessPlayerView {


    /**
     * Set only when a closeConnSuccess request from sendRoomRequest succeeds; release sends its
     * own close while this is false.
     */
    boolean inviteSent;
    /**
     * Becomes true on the first channel add. After that, connSuccess is not sent again, and
     * ensureSelfInConference starts adding the current account.
     */
    boolean linkReady;
    PublishView publishView;
    GuinnessPlayerPresenter2 seatPresenter;
    /**
     * Created without a looper argument, so it handles messages on the looper of the thread that
     * constructs the presenter.
     */
    private Handler timeoutHandler = new TimeoutHandler();
    /**
     * Routes the seat presenter's host calls to this presenter's inherited api client and data
     * model.
     */
    private GuinnessLinkManager.GuinnessHost presenterHost = new GuinnessLinkManager.GuinnessHost() {
        @Override
        public GuinnessApiClient getWindowPresenter() {
            return GuinnessPlayerPresenter.super.getWindowPresenter();
        }

        @Override
        public GuinnessRoomState getDataModel() {
            return GuinnessPlayerPresenter.super.getDataModel();
        }
    };

    private PublishView.ConnectListener publishListener = new PublishView.ConnectListener() {

        @Override
        public void onChannelAdd(int channel, SurfaceView view) {
            // The first channel add reports the connection. Either reply cancels the timeout, and
            // an error also closes the link with flag 3.
            if (!linkReady) {
                getWindowPresenter().connSuccess(getDataModel().getProfile().getRoomid(), AccountManager.getMomoId(), new ResponseCallback<ConnectConnSuccessEntity>() {
                    @Override
                    public void onSuccess(ConnectConnSuccessEntity apiData) {
                        super.onSuccess(apiData);
                        cancelTimeout();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        cancelTimeout();
                        sendRoomRequest(3);
                    }
                });
                // Set right after sending rather than in the callback, so channel adds that arrive
                // before the reply do not send connSuccess again.
                linkReady = true;
            }
            // Every channel add, first or not, registers its surface and refreshes the seats.
            seatPresenter.putSurface(channel, view);
            ensureSelfInConference();
            seatPresenter.refreshConference();
        }

        @Override
        public void onDisconnected() {
            sendRoomRequest(4);
        }

        @Override
        public void onChannelRemove(int channel, int mti) {
            // The int channel is compared as text with the master momoid, so channel 12345 matches
            // "12345". Losing that channel closes the link with flag 8, while losing any other
            // channel only drops its surface.
            if (String.valueOf(channel).equals(getDataModel().getMasterMomoid())) {
                sendRoomRequest(8);
            } else {
                seatPresenter.removeSurface(channel);
                seatPresenter.refreshConference();
            }
        }

    };

    public GuinnessPlayerPresenter(PublishView publishView, WindowContainerView containerView, PhoneLiveViewHolder liveViewHolder) {
        super(containerView, liveViewHolder);
        this.publishView = publishView;
        seatPresenter = new GuinnessPlayerPresenter2(presenterHost, containerView);
    }

    /**
     * When neither the list nor mc contains the current account's momoid, appends an entry for it
     * to the link's list, creating the list if it is null. It does nothing before linkReady or
     * when there is no link conference data. The new entry uses the master momoid as its
     * agora_momoid and the first star's avatar.
     */
    final void ensureSelfInConference() {
        if (!linkReady) {
            return;
        }
        boolean hasSelf = false;
        if (getDataModel().getLink() != null && getDataModel().getLink().getConference_data() != null) {
            List<RoomProfileLink.DataEntity.ConferenceItemEntity> totalList = new ArrayList<>();
            if (getDataModel().getLink().getConference_data().getList() != null) {
                totalList.addAll(getDataModel().getLink().getConference_data().getList());
            }
            if (getDataModel().getLink().getConference_data().getMc() != null) {
                totalList.addAll(getDataModel().getLink().getConference_data().getMc());
            }
            for (RoomProfileLink.DataEntity.ConferenceItemEntity item : totalList) {
                if (item.getMomoid().equals(AccountManager.getMomoId())) {
                    hasSelf = true;
                    break;
                }
            }
        }
        if (!hasSelf && getDataModel().getLink() != null && getDataModel().getLink().getConference_data() != null) {
            RoomProfileLink.DataEntity.ConferenceItemEntity item = new RoomProfileLink.DataEntity.ConferenceItemEntity();
            item.setMomoid(AccountManager.getMomoId());
            item.setAgora_momoid(getDataModel().getMasterMomoid());
            item.setNickname(AccountManager.getNickname());
            item.setAvatar(getDataModel().getProfile().getStars().get(0).getAvatar());
            if (getDataModel().getLink().getConference_data().getList() == null) {
                getDataModel().getLink().getConference_data().setList(new ArrayList<RoomProfileLink.DataEntity.ConferenceItemEntity>());
            }
            getDataModel().getLink().getConference_data().getList().add(item);
        }

    }


    @Override
    public void closeOnStarKick() {
        sendRoomRequest(23);
    }

    /**
     * Closes the link with the given flag. On success or error, the publish connection is closed
     * and modelConfig is sent with 1, and either reply switches the connect mode to 1. Only
     * success sets inviteSent.
     */
    public void sendRoomRequest(int flag) {
        getWindowPresenter().closeConnSuccess(getDataModel().getProfile().getRoomid(), flag, new ResponseCallback<BaseApiBean>() {
            private void sendStopRequest() {
                getWindowPresenter().modelConfig(getDataModel().getProfile().getRoomid(), 1, new ResponseCallback<BaseApiBean>() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        AnchorModeManagerEvents.changeConnectMode(1);
                    }

                    @Override
                    public void onSuccess(BaseApiBean data) {
                        super.onSuccess(data);
                        AnchorModeManagerEvents.changeConnectMode(1);
                    }
                });
            }

            @Override
            public void onSuccess(BaseApiBean data) {
                super.onSuccess(data);
                inviteSent = true;
                publishView.closeConnect();
                sendStopRequest();
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                publishView.closeConnect();
                sendStopRequest();
            }
        });
    }

    @Override
    public void showRoomProfile(RoomProfileLink.DataEntity linkEntity) {
        super.showRoomProfile(linkEntity);
        ensureSelfInConference();
        seatPresenter.refreshConference();
    }

    @Override
    public void attachComponent(AbsComponent component) {
        super.attachComponent(component);
        // Invite data is fetched through the dispatcher and stored before joinChannel, which reads
        // its room id and host id.
        InviteData inviteData = (InviteData) this.component.getDispatcher().sendCall(new GuinnessInviteDataCall());
        getDataModel().setInviteHandler(inviteData);
        seatPresenter.createAvatarListener();
        publishView.setBusinessMode(155);
        //推流监听
        publishView.setConnectListener(publishListener);
        //不使用人体识别
        publishView.setBodyDetect(false);
        publishView.initFilter();
        publishView.startPreview();
        containerView.setBackgroundColor(0);
        // The connect listener is set before the join so the first channel add reaches
        // publishListener, and the timeout is armed right after the join.
        publishView.joinChannel(getDataModel().getInviteHandler().getRoomId(), getDataModel().getProfile().getRoomid(), getDataModel().getInviteHandler().getHostId());
        scheduleTimeout();
        // The local preview is registered under the master momoid, which must parse as an int or
        // parseInt throws NumberFormatException.
        seatPresenter.putSurface(Integer.parseInt(getDataModel().getMasterMomoid()), publishView.getLocalSurfaceView());
        ensureSelfInConference();
        seatPresenter.refreshConference();
    }


    @Override
    public void release() {
        if (!inviteSent) {
            // A close with flag 11 and no callback is sent only if no close has succeeded yet.
            getWindowPresenter().closeConnSuccess(getDataModel().getProfile().getRoomid(), 11, false, null);
        }
        cancelTimeout();
        // The surface returned by the seat presenter's initViews is handed back to the publisher
        // before the preview stops.
        SurfaceView view = seatPresenter.initViews();
        if (view != null) {
            publishView.restoreLocalSurface(view);
        }
        super.release();
        publishView.setConnectListener(null);
        publishView.setBodyDetect(true);
        publishView.releaseFilter();
        publishView.stopPreview();
        seatPresenter.release();
    }

    @Override
    public void setStatusAt(String remoteMomoId, long status) {
        // After the base class records the status, the seat presenter refreshes the avatars and
        // the money shown for that momoid.
        super.setStatusAt(remoteMomoId, status);
        seatPresenter.refreshAvatars();
        seatPresenter.updateMoney(remoteMomoId, status);
    }


    @Override
    public void setMuted(String momoId, boolean mute) {
    }

    /**
     * Posts message 1 after 30000 ms. If cancelTimeout has not run by then, TimeoutHandler closes
     * the link with flag 2.
     */
    public void scheduleTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.sendEmptyMessageDelayed(1, 30 * 1000L);
        }
    }

    /**
     * Removes every pending message and callback on the handler, including the timeout.
     */
    public void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private class TimeoutHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                // Drops any other queued messages on this handler before closing the link with
                // flag 2.
                removeCallbacksAndMessages(null);
                sendRoomRequest(2);
            }
        }
    }

}

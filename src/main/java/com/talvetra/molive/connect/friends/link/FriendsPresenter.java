/*
 * Drives the friends-mode connect screen from pushed link events and from delayed handler
 * messages. Binding a FriendsConnectPresenter registers nine event subscribers that pass events on
 * to the view, and binds a DispatchHandler through the view's life holder. Detaching unregisters
 * the subscribers and stops the idle timer. Auto-connect reads the shared WaitListHolder.
 * scheduleAutoConnect takes the head of the wait list, or asks loadWaitList to refresh it from the
 * server, and queues a delayed message that the handler turns into notifyAnchorMode.
 * startIdleTimer queues a 30-second message that ends the link.
 */
package com.talvetra.molive.connect.friends.link;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talvetra.molive.api.ConnectWaitListEntityRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.RoomClearGuestScoreRequest;
import com.talvetra.molive.api.RoomVoiceSettingsRequest;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.ConnectWaitListEntity;
import com.talvetra.molive.common.mvp.BasePresenter;
import com.talvetra.molive.common.mvp.BaseView;
import com.talvetra.molive.connect.friends.WaitListHolder;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent;
import com.talvetra.molive.foundation.eventcenter.event.LinkMakeFriendEvent;
import com.talvetra.molive.foundation.eventcenter.event.LinkToggleStatusEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkHeartBeatStop;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRank;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkCount;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkSlaverMuteSuccess;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkUserApply;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ChooseEmotionSubscriber;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkMakeFriendSubscriber;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkToggleStatusSubscriber;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.PbEventSubscriber;
import com.talvetra.molive.foundation.util.ConnectWaitListCache;
import com.talvetra.molive.impb.bean.DownProtos;

import java.util.ArrayList;
import java.util.List;

public class FriendsPresenter extends BasePresenter<FriendsConnectPresenter> {

    /**
     * Set in bindFriendsView. cancelPendingMessages checks it, but scheduleAutoConnect,
     * startIdleTimer and stopIdleTimer dereference it directly, so a view must be bound before
     * they run.
     */
    private DispatchHandler handler;
    private boolean enabled = true;

    private PbEventSubscriber<PbLinkHeartBeatStop> heartBeatStopSubscriber = new PbEventSubscriber<PbLinkHeartBeatStop>() {
        @Override
        public void onEventMainThread(PbLinkHeartBeatStop data) {
            if (getView() != null) {
                getView().selectUser(data.getMomoId());
            }
        }
    };
    /**
     * Mute results are applied only for link model 6, passing the message type to the view as that
     * user's new status.
     */
    private PbEventSubscriber<PbVideoLinkSlaverMuteSuccess> slaverMuteSubscriber = new PbEventSubscriber<PbVideoLinkSlaverMuteSuccess>() {
        @Override
        public void onEventMainThread(PbVideoLinkSlaverMuteSuccess data) {
            int linkModel = data.getMsg().getLinkModel();
            if (getView() != null && isFriendsModel(linkModel)) {
                getView().updateStatus(data.getMomoId(), data.getMsg().getType());
            }
        }
    };
    private LinkToggleStatusSubscriber toggleStatusSubscriber = new LinkToggleStatusSubscriber() {
        @Override
        public void onEventMainThread(LinkToggleStatusEvent event) {
            if (getView() != null) {
                getView().handleDisconnect(event.getStatus());
            }
        }
    };
    /**
     * Only TYPE_UPDATE_WAITUSER changes anything; the other three types are just logged.
     */
    private LinkMakeFriendSubscriber makeFriendSubscriber = new LinkMakeFriendSubscriber() {
        @Override
        public void onEventMainThread(LinkMakeFriendEvent event) {
            if (event.getType() == LinkMakeFriendEvent.TYPE_CLOSE_MAKE_FRIEND) {
                Logger.d("friends", "LinkMakeFriendEvent.TYPE_CLOSE_MAKE_FRIEND");
            } else if (event.getType() == LinkMakeFriendEvent.TYPE_OPEN_MAKE_FRIEND) {
                Logger.d("friends", "LinkMakeFriendEvent.TYPE_OPEN_MAKE_FRIEND");
            } else if (event.getType() == LinkMakeFriendEvent.TYPE_UPDATE_PROFILELINK) {
                Logger.d("friends", "LinkMakeFriendEvent.TYPE_UPDATE_PROFILELINK");
            } else if (event.getType() == LinkMakeFriendEvent.TYPE_UPDATE_WAITUSER) {
                Logger.d("friends", "LinkMakeFriendEvent.TYPE_UPDATE_WAITUSER");
                // The wait list is shown only when an activity is attached and its live data is in
                // link-make-friend mode.
                if (getView() == null
                        || getView().getLiveActivity() == null
                        || !getView().getLiveActivity().getLiveData().isLinkMakeFriendModel()) {
                    return;
                }
                getView().setWaitList(event.getWaitCount(), event.getWaitAvatars());
            }
        }
    };

    private PbEventSubscriber<PbVideoLinkUserApply> userApplySubscriber = new PbEventSubscriber<PbVideoLinkUserApply>() {
        @Override
        public void onEventMainThread(PbVideoLinkUserApply event) {
            Logger.d("friends", "PbMFLinkUserApply " + event.getMsg().toString());
            int linkModel = event.getMsg().getLinkModel();
            if (getView() != null && isFriendsModel(linkModel)) {
                // The slave encrypted id from the apply message is passed to applyUser as its
                // second argument, next to the applicant's momo id.
                String type = event.getMsg().getSlaveEncryId();
                String momoId = event.getMomoId();
                getView().applyUser(momoId, type);
            }
        }
    };
    private PbEventSubscriber<PbVideoLinkCount> countSubscriber = new PbEventSubscriber<PbVideoLinkCount>() {
        @Override
        public void onEventMainThread(PbVideoLinkCount event) {
            Logger.d("friends", "PbMFLinkCount " + event.getMsg().toString());
            int linkModel = event.getMsg().getLinkModel();
            if (getView() != null && isFriendsModel(linkModel)) {
                // The shown count is the count sent in the message, not the number of items, and
                // each item contributes one avatar. The connect manager is then told to refresh
                // its own wait list.
                final int count = event.getMsg().getCount();
                final List<DownProtos.Link.VideoLink_Count.Item> itemsList = event.getMsg().getItemsList();
                final List<String> userAvatars = new ArrayList<>();
                for (DownProtos.Link.VideoLink_Count.Item item : itemsList) {
                    userAvatars.add(item.getAvator());
                }
                getView().setWaitList(count, userAvatars);
                AnchorModeManagerEvents.postRefreshConnectManagerWaitList();
            }
        }
    };
    private PbEventSubscriber<PbThumbs> thumbsSubscriber = new PbEventSubscriber<PbThumbs>() {
        @Override
        public void onEventMainThread(PbThumbs event) {
            if (getView() != null) {
                getView().setThumbsById(event.getMsg().getStarid(), event.getMsg().getThumbs());
            }
        }
    };
    private PbEventSubscriber<PbRank> rankSubscriber = new PbEventSubscriber<PbRank>() {
        @Override
        public void onEventMainThread(PbRank event) {
            if (getView() != null) {
                // Rank avatars are set per star id; a null item list reaches the view as null
                // through extractAvatars.
                getView().setRankAvatars(
                        event.getMsg().getStarid(),
                        extractAvatars(event.getMsg().getItemsList()));
            }
        }
    };
    ChooseEmotionSubscriber emotionSubscriber = new ChooseEmotionSubscriber() {
        @Override
        public void onEventMainThread(ChooseEmotionEvent event) {
            if (event == null || event.chooseEmotion == null) {
                return;
            }
            getView().sendEmotion(event.chooseEmotion.momoId, event.chooseEmotion.bean);
        }
    };

    /**
     * Drops every pending handler message, including a queued auto-connect and the idle timer;
     * before any view is bound it does nothing.
     */
    public void cancelPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 10006：自动连线，10008：等待列表非空时再次分发，10010：空闲超时结束连线
    class DispatchHandler extends Handler {

        /**
         * Runs after the delay chosen when the message was sent. A 10006 message needs a non-empty
         * id. A 10008 message forwards only if the shared wait list is non-empty when it fires. A
         * 10010 message ends the link with code 3016.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int msgType = msg.what;
            // The cast expects obj to be a String or null. scheduleAutoConnect stores the momo id
            // only for 10006, so for 10008 and for the idle timer it is null.
            String dataMsg = (String) msg.obj;

            Logger.d("friends", "receiver msg and dispatch event");
            if (10006 == msgType && !TextUtils.isEmpty(dataMsg)) {
                if (getView() != null) {
                    getView().notifyAnchorMode(dataMsg);
                }
            } else if (10008 == msgType) {
                List<ConnectWaitListEntity.DataBean.WaitListBean> waitList = WaitListHolder.getInstance().getWaitList();
                // loadWaitList may have refreshed the holder since this message was queued, so
                // emptiness is tested when the message fires, not when it was sent.
                if (waitList == null || waitList.isEmpty()) {
                    return;
                }
                if (getView() != null) {
                    getView().notifyAnchorMode(dataMsg);
                }
            } else if (10010 == msgType) {
                if (getView() != null) {
                    getView().endLink(3016);
                }
            }
        }
    }

    public FriendsPresenter() {
    }

    /**
     * Maps rank items to their avatar strings in the same order, and returns null rather than an
     * empty list for null input. For example, two items give a two-element list.
     */
    private List<String> extractAvatars(List<DownProtos.Set.Rank.Item> itemList) {
        if (itemList == null) {
            return null;
        }
        List<String> resultList = new ArrayList<>(itemList.size());
        for (int i = 0; i < itemList.size(); i++) {
            resultList.add(itemList.get(i).getAvator());
        }
        return resultList;
    }

    /**
     * Nothing is requested without an attached view, live data and a non-empty room id. The
     * response is handled asynchronously, after the caller has already returned.
     */
    private void loadWaitList(final boolean needAutoConnect) {
        if (getView() == null || getView().getLiveActivity() == null || getView().getLiveActivity().getLiveData() == null || TextUtils.isEmpty(getView().getLiveActivity().getLiveData().getRoomId())) {
            return;
        }
        // The first page of 20 is asked for, as the wait list dialogs do: auto-connect takes its
        // head, and the holder and the shown count keep the rest.
        ConnectWaitListEntityRequest request = new ConnectWaitListEntityRequest(getView().getLiveActivity().getLiveData().getRoomId(), 0, 20);
        request.postTailSafe(new ResponseCallback<ConnectWaitListEntity>() {
            @Override
            public void onSuccess(ConnectWaitListEntity data) {
                super.onSuccess(data);
                handleWaitList(data);

            }

            public void handleWaitList(ConnectWaitListEntity data) {
                // A response without data changes nothing, so the holder keeps whatever wait list
                // it had before.
                if (data.getData() == null) {
                    return;
                }
                ConnectWaitListCache.save(data);

                // The list is stored as returned, possibly null, so that a later
                // scheduleAutoConnect can take its head.
                WaitListHolder.getInstance().setWaitList(data.getData().getWait_list());

                List<String> avatarList = new ArrayList<>();
                // The count stays 0 and the avatar list stays empty when the wait list is null or
                // empty, so the view shows an empty queue.
                int itemsSize = 0;
                if (data.getData().getWait_list() != null && data.getData().getWait_list().size() > 0) {
                    itemsSize = data.getData().getWait_list().size();
                    for (ConnectWaitListEntity.DataBean.WaitListBean waitUser : data.getData().getWait_list()) {
                        avatarList.add(waitUser.getAvatar());
                    }
                }
                // The view is updated only while the hosting activity is not finishing; the cache
                // and holder above are refreshed either way.
                if (getView() != null
                        && getView().getLiveActivity() != null
                        && getView().getLiveActivity().getNomalActivity() != null
                        && !getView().getLiveActivity().getNomalActivity().isFinishing()) {
                    getView().setWaitList(itemsSize, avatarList);
                }
                if (needAutoConnect) {
                    // This re-enters with needCheck false, so an empty refreshed list queues
                    // nothing and cannot start another load. A non-empty list has its head
                    // connected after 5000 ms.
                    scheduleAutoConnect("", false, 5000);
                }
            }

            @Override
            public void onError(int i, String error) {
                super.onError(i, error);
            }
        });
    }

    private boolean isFriendsModel(int linkModel) {
        return linkModel == 6;
    }

    /**
     * Any attached view is cast to FriendsConnectPresenter, so attaching another BaseView type
     * throws ClassCastException.
     */
    @Override
    public void attachView(BaseView view) {
        bindFriendsView((FriendsConnectPresenter) view);
    }

    public void bindFriendsView(FriendsConnectPresenter view) {
        super.attachView(view);
        makeFriendSubscriber.register();
        userApplySubscriber.register();
        countSubscriber.register();
        thumbsSubscriber.register();
        rankSubscriber.register();
        toggleStatusSubscriber.register();
        slaverMuteSubscriber.register();
        heartBeatStopSubscriber.register();
        emotionSubscriber.register();
        // This is created last, after super.attachView has set the view that getView returns here.
        // The handler bindHandler returns is cast back to DispatchHandler and kept.
        handler = (DispatchHandler) getView().getLifeHolder().bindHandler(new DispatchHandler());
    }


    /**
     * Clears a guest's score on the server. On success, that user's apply is cancelled in the view
     * if one is still attached; errors go to the default callback.
     */
    public void clearGuestScore(String liveId, final String momoId) {
        RoomClearGuestScoreRequest request = new RoomClearGuestScoreRequest(liveId, momoId);
        request.postHeadSafe(new ResponseCallback<BaseApiBean>() {
            @Override
            public void onSuccess(BaseApiBean data) {
                super.onSuccess(data);
                if (getView() != null) {
                    getView().cancelApply(momoId);
                }
            }
        });
    }

    /**
     * No result handling is added beyond a plain ResponseCallback, so the caller learns nothing
     * about success or failure.
     */
    public void updateVoiceSettings(String roomId, String onlineMomoid, int status) {
        RoomVoiceSettingsRequest request = new RoomVoiceSettingsRequest(roomId, onlineMomoid, status);
        request.postHeadSafe(new ResponseCallback<BaseApiBean>());
    }

    /**
     * The head of the shared wait list, when present, overrides the phoneConnectId passed in. If
     * neither supplies an id, a 10008 retry is queued only when needCheck is set. For example, a
     * list [A, B] with a delay of 5000 queues a 10006 message carrying A's momo id, due in five
     * seconds.
     */
    public void scheduleAutoConnect(String phoneConnectId, boolean needCheck, long delay) {
        List<ConnectWaitListEntity.DataBean.WaitListBean> waitList = WaitListHolder.getInstance().getWaitList();
        Logger.d("friends", "auto connect : ");
        // waitList was read before this reload starts, so the rest of this call still sees the
        // old, empty list. The reload's success later re-enters with needCheck false, and that
        // call first removes the 10008 message queued below.
        if (needCheck && (waitList == null || waitList.isEmpty())) {
            loadWaitList(true);
        }
        if (waitList != null && waitList.size() > 0) {
            Logger.d("friends", "auto connect : " + waitList.get(0).getMomoid());
            phoneConnectId = waitList.get(0).getMomoid();
        }
        // Clears every pending message, the idle timer included, so at most one auto-connect
        // message is pending after this call.
        handler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        if (!TextUtils.isEmpty(phoneConnectId)) {
            msg.what = 10006;
            msg.obj = phoneConnectId;
            handler.sendMessageDelayed(msg, delay);
        } else {
            if (needCheck) {
                msg.what = 10008;
                handler.sendMessageDelayed(msg, delay);
            }
        }
    }

    /**
     * Queues a 10010 message due in 30,000 ms (1000 * 30). Earlier ones are not removed, so
     * repeated calls without stopIdleTimer leave several queued.
     */
    public void startIdleTimer() {
        Message msg = Message.obtain();
        msg.what = 10010;
        handler.sendMessageDelayed(msg, 1000 * 30);
    }

    /**
     * Removes only 10010 messages, so a queued auto-connect still fires.
     */
    public void stopIdleTimer() {
        handler.removeMessages(10010);
    }

    @Override
    public void detachView(boolean isConfigChange) {
        super.detachView(isConfigChange);
        makeFriendSubscriber.unregister();
        userApplySubscriber.unregister();
        countSubscriber.unregister();
        thumbsSubscriber.unregister();
        rankSubscriber.unregister();
        toggleStatusSubscriber.unregister();
        slaverMuteSubscriber.unregister();
        heartBeatStopSubscriber.unregister();
        emotionSubscriber.unregister();
        // Only the idle timer is removed here; pending 10006 and 10008 messages stay queued unless
        // cancelPendingMessages is called.
        stopIdleTimer();
    }
}

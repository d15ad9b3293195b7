/*
 * Presenter for the friends connect view that turns push events and wait-list requests into calls
 * on the bound FriendsConnectCallback. bindView attaches the view and registers every event
 * subscriber, and detachView unregisters the same set and cancels the delayed guest-label refresh.
 * Most handlers check getView() for null and act only on link model 6. loadWaitList fetches the
 * room's wait list one request at a time, gated by waitListLoaded, and updates the view unless
 * lastEventTime is later than requestTime. scheduleWaitListRefresh posts a 30-second delayed guest
 * label update through a DelayHandler that is created on first use.
 */
package com.talvetra.molive.connect.friends.control;

import android.os.Message;

import com.talvetra.molive.api.ConnectWaitListEntityRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.RoomSlaveVoiceCallbackRequest;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.ConnectWaitListEntity;
import com.talvetra.molive.common.mvp.BasePresenter;
import com.talvetra.molive.common.mvp.BaseView;
import com.talvetra.molive.connect.friends.WaitListHolder;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent;
import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent;
import com.talvetra.molive.foundation.eventcenter.event.LinkMakeFriendEvent;
import com.talvetra.molive.foundation.eventcenter.event.MFUserPreviewEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkHeartBeatStop;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkStarTurnOff;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRank;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbThumbs;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkCount;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkSetSlaverMute;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkStarAgree;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbVideoLinkStarRequestClose;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ChooseEmotionSubscriber;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.FollowChangedSubscriber;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LinkMakeFriendSubscriber;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.MFUserPreviewSubscriber;
import com.talvetra.molive.foundation.util.ConnectWaitListCache;
import com.talvetra.molive.foundation.util.DelayHandler;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.util.WatchTimeCollector;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.livesdk.FunctionSwitch;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.foundation.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class FriendsLinkPresenter extends BasePresenter<FriendsConnectCallback> {

    /**
     * Supplies the live data, the room id, the lifecycle holder for requests and the activity
     * whose finishing state is checked.
     */
    private ILiveActivity liveActivity;

    ChooseEmotionSubscriber emotionSubscriber = new ChooseEmotionSubscriber() {
        @Override
        public void onEventMainThread(ChooseEmotionEvent event) {
            // Events without a chooseEmotion payload are dropped, and any other event shows that
            // member's chosen emotion.
            if (event == null || event.chooseEmotion == null) {
                return;
            }
            getView().showGuestEmotion(event.chooseEmotion.momoId, event.chooseEmotion.bean);

        }
    };

    private EventSubscriber3<PbLinkHeartBeatStop> heartBeatStopSubscriber = new EventSubscriber3<PbLinkHeartBeatStop>() {
        @Override
        public void onEventMainThread(PbLinkHeartBeatStop event) {
            if (getView() != null) {
                // Forwards the momo id whose link heartbeat stopped.
                getView().onGuestLeft(event.getMomoId());
            }
        }
    };

    FriendsLinkPresenter(ILiveActivity activity) {
        this.liveActivity = activity;
    }

    /**
     * Returns null for null input, and otherwise the avatars in item order; an empty item list
     * gives an empty list.
     */
    private List<String> extractAvatars(List<DownProtos.Set.Rank.Item> items) {
        if (items == null) {
            return null;
        }
        List<String> avatars = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            avatars.add(items.get(i).getAvator());
        }
        return avatars;
    }

    /**
     * Link model 6 is the only model these push handlers act on. It is the same value
     * FriendsLinkModule uses for this mode.
     */
    private boolean isFriendsLinkModel(int linkModel) {
        return linkModel == 6;
    }

    /**
     * Acts as a gate: true allows a wait-list request to start. It is cleared when a request is
     * sent and set back once that request finishes.
     */
    private boolean waitListLoaded = true;

    /**
     * Time in milliseconds at which the last wait-list request was sent, compared with
     * lastEventTime when the response arrives.
     */
    private long requestTime = 0;
    /**
     * The response updates the view only while this value is not later than requestTime.
     */
    private long lastEventTime = 0;
    private LinkMakeFriendSubscriber linkMakeFriendSubscriber = new LinkMakeFriendSubscriber() {
        @Override
        public void onEventMainThread(LinkMakeFriendEvent event) {
            // Types 3, 1 and 5 are accepted and do nothing. Type 11 refreshes the layout, type 7
            // updates the wait list, and any other type is ignored.
            if (event.getType() == 3) {

            } else if (event.getType() == 1) {

            } else if (event.getType() == 5) {

            } else if (event.getType() == 11) {
                if (getView() != null) {
                    Logger.d("friends", "LinkMakeFriendEvent.TYPE_UPDATE_PROFILELINK");
                    getView().refreshLayout();
                }

            } else if (event.getType() == 7) {
                Logger.d("friends", "LinkMakeFriendEvent.TYPE_UPDATE_WAITUSER");
                // The wait count and avatars come straight from the event, without a server
                // request, and only in make-friend model rooms.
                if (liveActivity.getLiveData().isLinkMakeFriendModel()) {
                    if (getView() != null) {
                        getView().setWaitList(event.getWaitCount(), event.getWaitAvatars());
                    }
                }
            }
        }
    };

    private EventSubscriber3<PbVideoLinkSetSlaverMute> slaveMuteSubscriber = new EventSubscriber3<PbVideoLinkSetSlaverMute>() {
        @Override
        public void onEventMainThread(PbVideoLinkSetSlaverMute event) {
            int linkModel = event.getMsg().getLinkModel();
            if (getView() != null && isFriendsLinkModel(linkModel) && linkModel != 3) {
                int message = R.string.hani_connect_anchor_set_mute;
                // Type 1 shows the mute toast and any other type shows the unmute toast. The same
                // type value is then handed to setCountdownTime.
                if (event.getMsg().getType() == 1) {
                    message = R.string.hani_connect_anchor_set_mute;
                } else {
                    message = R.string.hani_connect_anchor_set_unmute;
                }
                ToastUtils.show(message);
                getView().setCountdownTime(event.getMsg().getType());
            }
        }
    };

    private EventSubscriber3<PbLinkStarTurnOff> starTurnOffSubscriber = new EventSubscriber3<PbLinkStarTurnOff>() {
        @Override
        public void onEventMainThread(PbLinkStarTurnOff event) {
            if (getView() != null) {
                getView().refreshAllWindows();
            }
        }
    };

    private EventSubscriber3<PbVideoLinkStarAgree> starAgreeSubscriber = new EventSubscriber3<PbVideoLinkStarAgree>() {
        @Override
        public void onEventMainThread(PbVideoLinkStarAgree event) {
            // The whole message is logged before the model check, so events for other link models
            // are logged too.
            StringBuilder sb = new StringBuilder();
            sb.append(" PbMFLinkStarAgree ");
            DownProtos.Link.VideoLink_StarAgree starAgree = event.getMsg();
            sb.append(starAgree.toString());
            Logger.d("friends", sb.toString());
            int linkModel = event.getMsg().getLinkModel();
            if (getView() != null && isFriendsLinkModel(linkModel)) {
                // The shared watch-time collector gets status 15 before the guests are cleared,
                // and only for link model 6.
                WatchTimeCollector.obtainCollector().setStatus(15);
                getView().clearGuests();
            }
        }
    };
    private EventSubscriber3<PbVideoLinkStarRequestClose> starRequestCloseSubscriber = new EventSubscriber3<PbVideoLinkStarRequestClose>() {
        @Override
        public void onEventMainThread(PbVideoLinkStarRequestClose event) {
            StringBuilder sb = new StringBuilder();
            sb.append(" PbMFLinkStarRequestClose ");
            DownProtos.Link.VideoLink_StarRequestClose starRequestClose = event.getMsg();
            sb.append(starRequestClose.toString());
            Logger.d("friends", sb.toString());
            int linkModel = event.getMsg().getLinkModel();
            if (getView() != null && isFriendsLinkModel(linkModel)) {
                // The window-count change is reported with the fixed value 11, whatever the
                // message carries.
                getView().onWindowCountChanged(11);
            }
        }
    };

    private EventSubscriber3<PbVideoLinkCount> linkCountSubscriber = new EventSubscriber3<PbVideoLinkCount>() {
        @Override
        public void onEventMainThread(PbVideoLinkCount event) {
            StringBuilder sb = new StringBuilder();
            sb.append(" PbMFLinkCount ");
            DownProtos.Link.VideoLink_Count linkCount = event.getMsg();
            sb.append(linkCount.toString());
            Logger.d("friends", sb.toString());
            int linkModel = event.getMsg().getLinkModel();
            if (getView() != null && isFriendsLinkModel(linkModel)) {
                // The count comes from the message's own field and not from the item list. A
                // message with count 5 and three items therefore gives setWaitList(5, three
                // avatars).
                int count = event.getMsg().getCount();
                List<DownProtos.Link.VideoLink_Count.Item> items = event.getMsg().getItemsList();
                List<String> avatars = new ArrayList<>();
                for (DownProtos.Link.VideoLink_Count.Item item : items) {
                    avatars.add(item.getAvator());
                }
                getView().setWaitList(count,avatars);
                // Every accepted count message also asks the anchor connect manager to refresh its
                // wait list.
                AnchorModeManagerEvents.postRefreshConnectManagerWaitList();
            }
        }
    };

    /**
     * Created on the first scheduleWaitListRefresh in guest mode, and emptied by
     * cancelScheduledRefresh.
     */
    private DelayHandler delayHandler;

    public void loadWaitList() {
        // Requests only while the gate is open and the connect feature switch is on; it asks the
        // server for page 0 with size 20, as the wait list dialogs do.
        if (waitListLoaded && FunctionSwitch.isEnabled("Func_Lianmai")) {
            // The gate closes before the request is sent, so calls made while it is in flight send
            // nothing. onFinish opens it again.
            waitListLoaded = false;
            requestTime = System.currentTimeMillis();
            // The request asks for page 0 with size 20 and is held by the live lifecycle holder.
            new ConnectWaitListEntityRequest(liveActivity.getLiveData().getRoomId(), 0, 20).holdBy(liveActivity.getLiveLifeHolder()).postHeadSafe(new ResponseCallback<ConnectWaitListEntity>() {
                @Override
                public void onSuccess(ConnectWaitListEntity bean) {
                    onWaitListLoaded(bean);
                }

                @Override
                public void onError(int errCode, String msg) {
                    super.onError(errCode, msg);
                }

                @Override
                public void onFinish() {
                    waitListLoaded = true;
                }

                public void onWaitListLoaded(ConnectWaitListEntity bean) {
                    // The cache and WaitListHolder are updated before the freshness check, so they
                    // take every response even when the view update is skipped. A response without
                    // data leaves WaitListHolder unchanged.
                    super.onSuccess(bean);
                    ConnectWaitListCache.save(bean);
                    if (bean.getData() != null) {
                        WaitListHolder.getInstance().setWaitList(bean.getData().getWait_list());
                    }
                    // A wait-list update newer than this request takes precedence
                    if (lastEventTime > requestTime) {
                        return;
                    }
                    if (bean.getData() != null) {
                        // The count is the list size, null entries included, while null entries
                        // add no avatar. Four entries with one null give count 4 and three
                        // avatars; a null or empty list gives 0 and no avatars.
                        int count = 0;
                        List<String> avatars = new ArrayList<>();
                        if (bean.getData().getWait_list() != null && bean.getData().getWait_list().size() > 0) {
                            count = bean.getData().getWait_list().size();
                            for (ConnectWaitListEntity.DataBean.WaitListBean waitListBean : bean.getData().getWait_list()) {
                                if (waitListBean == null) {
                                    continue;
                                }
                                avatars.add(waitListBean.getAvatar());
                            }
                        }
                        // The view is left unchanged while the activity is finishing.
                        if (!liveActivity.getNomalActivity().isFinishing()) {
                            if (getView() != null) {
                                getView().setWaitList(count, avatars);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only success is forwarded to the given callback, which may be null. Errors go to the default
     * handling and are not passed on.
     */
    public void sendSlaveVoiceCallback(String roomId, int type, final ResponseCallback<BaseApiBean> responseCallback) {
        new RoomSlaveVoiceCallbackRequest(roomId, type).postHeadSafe(new ResponseCallback<BaseApiBean>() {
            @Override
            public void onSuccess(BaseApiBean bean) {
                super.onSuccess(bean);
                if (responseCallback != null) {
                    responseCallback.onSuccess(bean);
                }
            }
        });
    }

    private MFUserPreviewSubscriber userPreviewSubscriber = new MFUserPreviewSubscriber() {
        @Override
        public void onEventMainThread(MFUserPreviewEvent event) {
            if (getView() != null) {
                // A user preview event only starts the anchor tool on the view.
                getView().onStartAnchorTool();
            }
        }
    };

    private EventSubscriber3<PbThumbs> thumbsSubscriber = new EventSubscriber3<PbThumbs>() {
        @Override
        public void onEventMainThread(PbThumbs event) {
            if (getView() != null) {
                getView().setThumbsById(event.getMsg().getStarid(), event.getMsg().getThumbs());
            }
        }
    };

    private EventSubscriber3<PbRank> rankSubscriber = new EventSubscriber3<PbRank>() {
        @Override
        public void onEventMainThread(PbRank event) {
            if (getView() != null) {
                // Rank avatars are routed by star id, and their order follows the message items.
                getView().setRankAvatars(event.getMsg().getStarid(), extractAvatars(event.getMsg().getItemsList()));
            }
        }
    };

    private FollowChangedSubscriber followSubscriber = new FollowChangedSubscriber() {
        @Override
        public void onEventMainThread(FollowChangedEvent event) {
            if (getView() != null) {
                getView().onFollowChanged(event.getMomoId(), event.getFollowState());
            }
        }
    };

    @Override
    public void attachView(BaseView baseView) {
        // Routes through bindView so the subscribers register as well. A view that is not a
        // FriendsConnectCallback fails the cast.
        bindView((FriendsConnectCallback) baseView);
    }

    public void markWaitListRequested() {
        // Closes the gate without sending anything. loadWaitList then sends nothing until
        // waitListLoaded is true again, which this class sets only in a request's onFinish.
        waitListLoaded = false;
    }

    void scheduleWaitListRefresh() {
        // Schedules only in guest mode, and the handler checks guest mode again when it fires 30
        // seconds later. Each call queues one more message, so two calls give two updates.
        if (getView() != null && getView().isGuestMode()) {
            if (delayHandler == null) {
                delayHandler = new DelayHandler() {
                    public void handleMessage(Message msg) {
                        if (getView() != null && getView().isGuestMode()) {
                            getView().setGuestLabelTime(3016);
                        }
                    }
                };
            }

            delayHandler.sendEmptyMessageDelayed(0, 30 * 1000);
        }
    }

    void cancelScheduledRefresh() {
        // Nothing needs cancelling when no refresh was ever scheduled.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    public void bindView(FriendsConnectCallback baseView) {
        // The view is attached before any subscriber registers, so events delivered after
        // registration find it through getView().
        super.attachView(baseView);
        linkMakeFriendSubscriber.register();
        starAgreeSubscriber.register();
        starRequestCloseSubscriber.register();
        linkCountSubscriber.register();
        userPreviewSubscriber.register();
        thumbsSubscriber.register();
        rankSubscriber.register();
        starTurnOffSubscriber.register();
        slaveMuteSubscriber.register();
        heartBeatStopSubscriber.register();
        followSubscriber.register();
        emotionSubscriber.register();

    }

    @Override
    public void detachView(boolean releaseView) {
        super.detachView(releaseView);
        linkMakeFriendSubscriber.unregister();
        starAgreeSubscriber.unregister();
        starRequestCloseSubscriber.unregister();
        linkCountSubscriber.unregister();
        userPreviewSubscriber.unregister();
        thumbsSubscriber.unregister();
        rankSubscriber.unregister();
        starTurnOffSubscriber.unregister();
        slaveMuteSubscriber.unregister();
        heartBeatStopSubscriber.unregister();
        followSubscriber.unregister();
        emotionSubscriber.unregister();
        // Detaching also cancels any pending guest-label refresh queued by
        // scheduleWaitListRefresh.
        cancelScheduledRefresh();
    }

}

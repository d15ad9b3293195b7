/*
 * Bridges three event-bus messages to a LiveTogetherView: PK link stop, arena thumbs change and
 * link heart-beat stop. Attaching the view registers all three subscribers, and detaching
 * unregisters them, so events reach the view only in between. Each handler checks that a view is
 * attached before forwarding the message's fields to the matching view callback.
 */
package com.talvetra.molive.connect.liveTogether.arena;

import com.talvetra.molive.common.mvp.BasePresenter;
import com.talvetra.molive.common.mvp.BaseView;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLinkHeartBeatStop;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarPkArenaLinkThumbsChange;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarPkLinkStop;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3;
import com.talvetra.molive.foundation.log.Logger;

public class LiveTogetherPresenter extends BasePresenter<LiveTogetherView> {

    /**
     * attachView routes here as well, so both entry points register the subscribers.
     */
    public void attachLiveTogetherView(LiveTogetherView liveTogetherView) {
        super.attachView(liveTogetherView);

        pkStopSubscriber.register();
        thumbsSubscriber.register();
        heartBeatSubscriber.register();
    }

    @Override
    public void attachView(BaseView view) {
        // The cast means attaching a BaseView that is not a LiveTogetherView throws
        // ClassCastException.
        attachLiveTogetherView((LiveTogetherView) view);
    }


    @Override
    public void detachView(boolean releaseView) {
        // Mirrors attach by unregistering the same three subscribers after the base detach.
        super.detachView(releaseView);
        pkStopSubscriber.unregister();
        thumbsSubscriber.unregister();
        heartBeatSubscriber.unregister();
    }

    EventSubscriber3<PbLinkHeartBeatStop> heartBeatSubscriber = new EventSubscriber3<PbLinkHeartBeatStop>() {
        @Override
        public void onEventMainThread(PbLinkHeartBeatStop pbLinkHeartBeatStop) {
            // A null event is ignored. Only the momo id of the stopped heart beat is forwarded.
            if (getView() != null && pbLinkHeartBeatStop != null) {
                getView().onHeartBeatStop(pbLinkHeartBeatStop.getMomoId());
            }
        }
    };

    EventSubscriber3<PbStarPkLinkStop> pkStopSubscriber = new EventSubscriber3<PbStarPkLinkStop>() {
        @Override
        public void onEventMainThread(PbStarPkLinkStop pbStarPkLinkStop) {
            // Forwards only PK stops whose pk type is 5. Stop type and result are converted from
            // enums to their numeric values before the call.
            if (getView() != null && pbStarPkLinkStop != null && pbStarPkLinkStop.getMsg().getPkType() == 5) {
                Logger.d("spr_ypt", "PkScoreRelayAnchorConnectPresenter PbStarPkLinkStop stopType=" + pbStarPkLinkStop.getMsg().getStopType().getNumber());
                Logger.d("spr_ypt", "getRewardPunishmentTime=" + pbStarPkLinkStop.getMsg().getRewardPunishmentTime());
                getView().onPkStop(pbStarPkLinkStop.getMsg().getStopType().getNumber(),
                        pbStarPkLinkStop.getMsg().getPkResult().getNumber(),
                        pbStarPkLinkStop.getMsg().getPkResultStarid(),
                        pbStarPkLinkStop.getMsg().getRewardPunishmentTime(),
                        pbStarPkLinkStop.getMsg().getPkType());
            }
        }
    };

    EventSubscriber3<PbStarPkArenaLinkThumbsChange> thumbsSubscriber = new EventSubscriber3<PbStarPkArenaLinkThumbsChange>() {
        @Override
        public void onEventMainThread(PbStarPkArenaLinkThumbsChange pbStarPkArenaLinkThumbsChange) {
            if (getView() != null) {
                Logger.d("spr_ypt", "PkScoreRelayAnchorConnectPresenter PbStarPkArenaLinkThumbsChange");
                // Passes the message's star id and thumbs count to the view.
                getView().onThumbsChange(pbStarPkArenaLinkThumbsChange.getMsg().getStarId(), pbStarPkArenaLinkThumbsChange.getMsg().getThumbs());
            }
        }
    };

}

/*
 * Forwards PbStarPkLinkStop events of PK type 5 to the attached PkStopView. The subscription
 * exists only between attachView and detachView.
 */
package com.talvetra.molive.connect.liveTogether.audience;

import com.talvetra.molive.common.mvp.BasePresenter;
import com.talvetra.molive.common.mvp.BaseView;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbStarPkLinkStop;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3;
import com.talvetra.molive.foundation.log.Logger;

public class StarPkStopPresenter extends BasePresenter<PkStopView> {


    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        // Registration follows super.attachView, so the view is already set when the first event
        // arrives.
        stopListener.register();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        stopListener.unregister();
    }


    EventSubscriber3<PbStarPkLinkStop> stopListener = new EventSubscriber3<PbStarPkLinkStop>() {
        @Override
        public void onEventMainThread(PbStarPkLinkStop event) {
            // Events that arrive while no view is attached are dropped.
            if (getView() == null) {
                return;
            }
            // Only PK type 5 is forwarded; the stop type and result enums are passed to the view
            // as their numeric values.
            if (event != null && event.getMsg().getPkType() == 5) {
                Logger.d("spr_ypt", "PkScoreRelayAnchorConnectPresenter PbStarPkLinkStop stopType=" + event.getMsg().getStopType().getNumber());
                Logger.d("spr_ypt", "getRewardPunishmentTime=" + event.getMsg().getRewardPunishmentTime());
                getView().onPkStop(event.getMsg().getStopType().getNumber(), event.getMsg().getPkResult().getNumber(), event.getMsg().getPkResultStarid(), event.getMsg().getRewardPunishmentTime(), event.getMsg().getPkType());
            }
        }
    };
}

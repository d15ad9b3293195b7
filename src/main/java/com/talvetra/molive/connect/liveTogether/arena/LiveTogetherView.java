/*
 * Declares the callbacks that LiveTogetherPresenter forwards from PK-stop, heart-beat-stop and
 * thumbs-change events to the live controller.
 */
package com.talvetra.molive.connect.liveTogether.arena;

import com.talvetra.molive.common.mvp.BaseView;

public interface LiveTogetherView extends BaseView {
    void onPkStop(int stopType, int pkResult, String pkResultStarId, long rewardPunishmentTime, int pkType);

    void onHeartBeatStop(String momoId);

    void onThumbsChange(String starId, long thumbs);

}

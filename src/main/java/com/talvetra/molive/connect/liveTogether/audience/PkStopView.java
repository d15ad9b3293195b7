/*
 * View contract that receives a PK stop's type, result, result star id, reward or punishment time,
 * and PK type.
 */
package com.talvetra.molive.connect.liveTogether.audience;

import com.talvetra.molive.common.mvp.BaseView;

public interface PkStopView extends BaseView {
    void onPkStop(int stopType, int pkResult, String pkResultStarId, long rewardPunishmentTime, int pkType);
}

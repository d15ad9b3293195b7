/*
 * Hands goto_enter_live_room gotos to QuickOpenLiveRoomHelper instead of describing an Activity,
 * so createIntent and buildBundle both return null. route forwards the action, params and source,
 * with blank values replaced by defaults.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.foundation.quickopenliveroom.QuickOpenLiveRoomHelper;

/**
 * 进入直播间页面跳转
 */
public class EnterLiveRoomRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        return null;
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        return null;
    }

    @Override
    public String getRouteName() {
        return "goto_enter_live_room";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        String gotoKey = momoParams.getAction();
        // Null or empty params become "" and a missing source becomes goto_src_empty, so the
        // helper never receives null for either; the action is passed as is.
        String data = !TextUtils.isEmpty(momoParams.getParams()) ? momoParams.getParams() : "";
        String src = !TextUtils.isEmpty(momoParams.getSource()) ? momoParams.getSource() : "goto_src_empty";
        QuickOpenLiveRoomHelper.handleQuickOpenLiveRoomAction(context, gotoKey, data, src);
        // Returns true whatever the helper did.
        return true;
    }
}

/*
 * Opens LiveActivity in room type 1 for goto_live_profile, taking the params as the room id.
 * buildBundle also records the goto source against this route name through GotoSourceRecorder.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.connect.helper.GotoSourceRecorder;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;

/**
 * 进入直播间
 */
public class LiveProfileRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LiveActivity.class);
        intent.putExtra("room_type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A trace mark named enter_pull_time is recorded every time the Intent is built.
        com.talvetra.molive.statistic.trace.core.TraceManager.getInstance().mark("enter_pull_time", 21);
        return intent;
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", momoParams.getParams());
        String src = TextUtils.isEmpty(momoParams.getSource()) ? "goto_src_empty" : momoParams.getSource();
        bundle.putString("src", src);
        // The raw source is recorded, so a null or empty source reaches the recorder as is, unlike
        // the bundle's src, which falls back to goto_src_empty.
        GotoSourceRecorder.record(momoParams.getSource(), "goto_live_profile");
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_live_profile";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        return false;
    }
}

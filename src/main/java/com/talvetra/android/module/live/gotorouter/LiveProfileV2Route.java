/*
 * Opens LiveActivity in room type 1 for goto_live_profilev2, marking the jump as a return with
 * return_flag and taking the params as the room id; the goto source is recorded under this route
 * name.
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
 * 返回直播间
 */
public class LiveProfileV2Route implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LiveActivity.class);
        intent.putExtra("room_type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike LiveProfileRoute, this route records no trace mark when it builds the Intent.
        return intent;
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        String roomid = momoParams.getParams();
        bundle.putBoolean("return_flag", true);
        bundle.putString("room_id", roomid);
        String src = TextUtils.isEmpty(momoParams.getSource()) ? "goto_src_empty" : momoParams.getSource();
        bundle.putString("src", src);
        // Receives the raw source, which may be null or empty, not the goto_src_empty fallback put
        // in the bundle.
        GotoSourceRecorder.record(momoParams.getSource(), "goto_live_profilev2");
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_live_profilev2";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        // Returns false without acting.
        return false;
    }
}

/*
 * Opens LiveActivity in room type 1 for goto_live_return_index, with return_flag set and the
 * params taken as the room id.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;

/**
 * 返回直播间
 */
public class LiveReturnIndexRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LiveActivity.class);
        intent.putExtra("room_type", 1);
        // FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a context that is not an
        // Activity, such as the application context it is built on.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("return_flag", true);
        bundle.putString("room_id", momoParams.getParams());
        // A null or empty source is stored as goto_src_empty.
        String src = TextUtils.isEmpty(momoParams.getSource()) ? "goto_src_empty" : momoParams.getSource();
        bundle.putString("src", src);
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_live_return_index";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        return false;
    }
}

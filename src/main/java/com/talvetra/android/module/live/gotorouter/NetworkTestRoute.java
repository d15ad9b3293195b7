/*
 * Maps goto_live_network_test to AnchorSpeedTestActivity. No goto value is passed on, so
 * buildBundle returns an empty Bundle and route does nothing.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.ui.speedtest.AnchorSpeedTestActivity;

/**
 * 主播网络
 */
public class NetworkTestRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        // The Intent has no flags or extras of its own.
        return new Intent(context.getApplicationContext(), AnchorSpeedTestActivity.class);
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_live_network_test";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        // Always false; nothing in the goto info is read.
        return false;
    }
}

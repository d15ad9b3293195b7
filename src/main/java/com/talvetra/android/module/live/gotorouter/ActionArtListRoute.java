/*
 * Maps the goto name goto_live_dynamic to ActionArtListActivity with an empty extras bundle.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.ui.actionartlist.ActionArtListActivity;

public class ActionArtListRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context.getApplicationContext(), ActionArtListActivity.class);
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        // No value from the goto info is read, so every call yields an empty Bundle.
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_live_dynamic";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        // Does nothing and returns false; this class describes its destination only through
        // createIntent and buildBundle.
        return false;
    }
}

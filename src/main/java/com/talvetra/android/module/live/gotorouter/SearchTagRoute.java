/*
 * Maps goto_search_tag to MoliveSearchTagActivity, passing the goto's text, action, params and
 * source under the Activity's key constants in the same way SearchRecentRoute does.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.ui.search.MoliveSearchTagActivity;

public class SearchTagRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context.getApplicationContext(), MoliveSearchTagActivity.class);
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        // Values are copied raw, so a missing text, params or source arrives as a null extra
        // instead of a default.
        bundle.putString(MoliveSearchTagActivity.KEY_TITLE, momoParams.getText());
        bundle.putString(MoliveSearchTagActivity.KEY_GOTO_KEY, momoParams.getAction());
        bundle.putString(MoliveSearchTagActivity.KEY_DATA, momoParams.getParams());
        bundle.putString(MoliveSearchTagActivity.KEY_SRC, momoParams.getSource());
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_search_tag";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        // Returns false without acting.
        return false;
    }
}

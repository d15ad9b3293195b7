/*
 * Maps goto_search_recent to MoliveSearchTagActivity, handing over the goto's text, action, params
 * and source under that Activity's own key constants.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.ui.search.MoliveSearchTagActivity;

/**
 * 最近搜索页页面跳转
 */
public class SearchRecentRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context.getApplicationContext(), MoliveSearchTagActivity.class);
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        // No value is defaulted here, so a null text, params or source reaches the Activity as a
        // null string extra.
        bundle.putString(MoliveSearchTagActivity.KEY_TITLE, momoParams.getText());
        bundle.putString(MoliveSearchTagActivity.KEY_GOTO_KEY, momoParams.getAction());
        bundle.putString(MoliveSearchTagActivity.KEY_DATA, momoParams.getParams());
        bundle.putString(MoliveSearchTagActivity.KEY_SRC, momoParams.getSource());
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_search_recent";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        // Returns false without acting; SearchTagRoute builds the same extras under another route
        // name.
        return false;
    }
}

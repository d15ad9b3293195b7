/*
 * Maps goto_notice_page to LiveListActivity with the same extras ItemPageRoute builds: the params
 * as itemid, the source and the display text.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.ui.LiveListActivity;

public class NoticePageRoute implements GotoRouter.Route {

    @Override
    public Intent createIntent(Context context) {
        return new Intent(context.getApplicationContext(), LiveListActivity.class);
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        // The params and getText are copied unchanged and may be null; src falls back to an empty
        // string.
        bundle.putString("itemid", momoParams.getParams());
        bundle.putString("src", TextUtils.isEmpty(momoParams.getSource()) ? "" : momoParams.getSource());
        bundle.putString("title", momoParams.getText());
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_notice_page";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        // Returns false without acting.
        return false;
    }
}

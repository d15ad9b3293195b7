/*
 * Turns goto_show_start_link_panel into a StartLinkPanelEvent posted on EventCenter. No Activity
 * is involved, so createIntent and buildBundle both return null.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.eventcenter.event.StartLinkPanelEvent;

/**
 * 显示连线面板页面跳转
 */
public class StartLinkPanelRoute implements GotoRouter.Route {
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
        return "goto_show_start_link_panel";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        // A new event carrying no goto data is posted on every call, and true is returned
        // unconditionally.
        EventCenter.post(new StartLinkPanelEvent());
        return true;
    }
}

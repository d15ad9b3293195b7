/*
 * Opens CoverSettingActivity for goto_live_mycover, with the params as the room id.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.gui.activities.live.CoverSettingActivity;

/**
 * 封面设置页面跳转
 */
public class MyCoverRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context.getApplicationContext(), CoverSettingActivity.class);
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        // The params go in unchanged, null included.
        bundle.putString("key_room_id", momoParams.getParams());
        // key_src is added only for a non-empty source, so the Activity sees no key at all rather
        // than an empty value.
        if (!TextUtils.isEmpty(momoParams.getSource())) {
            bundle.putString("key_src", momoParams.getSource());
        }
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_live_mycover";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        // Returns false without acting.
        return false;
    }
}

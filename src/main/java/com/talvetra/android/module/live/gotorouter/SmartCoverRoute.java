/*
 * Opens CoverSettingActivity for goto_live_smartcover, building MyCoverRoute's extras plus
 * key_smart_cover set to true.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.gui.activities.live.CoverSettingActivity;

/**
 * 进入智能封面设置页面
 */
public class SmartCoverRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context.getApplicationContext(), CoverSettingActivity.class);
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        bundle.putString("key_room_id", momoParams.getParams());
        // This flag is the only extra that differs from MyCoverRoute's bundle for the same
        // Activity.
        bundle.putBoolean("key_smart_cover", true);
        // key_src is omitted when the source is null or empty, instead of being stored as an empty
        // value.
        if (!TextUtils.isEmpty(momoParams.getSource())) {
            bundle.putString("key_src", momoParams.getSource());
        }
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_live_smartcover";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        // Returns false without acting.
        return false;
    }
}

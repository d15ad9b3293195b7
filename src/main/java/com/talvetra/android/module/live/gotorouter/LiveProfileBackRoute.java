/*
 * Opens a LiveActivity room for goto_live_profile_back, reading the room id and a back goto from
 * JSON params. When those params carry a non-empty urls field, route hands the goto to
 * QuickOpenLiveRoomHelper and returns true. Otherwise it returns false, and only createIntent and
 * buildBundle describe the jump.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.foundation.quickopenliveroom.QuickOpenLiveRoomHelper;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveProfileBackRoute implements GotoRouter.Route {
    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LiveActivity.class);
        intent.putExtra("room_type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each createIntent call records a trace mark named enter_pull_time.
        com.talvetra.molive.statistic.trace.core.TraceManager.getInstance().mark("enter_pull_time", 21);
        return intent;
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(momoParams.getParams())) {
            try {
                // Invalid JSON lands in the empty catch and leaves room_id and KEY_BACK_GOTO
                // unset; optString gives "" for a missing key, so {"roomid":"123"} yields room_id
                // "123" and KEY_BACK_GOTO "".
                JSONObject extra = new JSONObject(momoParams.getParams());
                bundle.putString("room_id", extra.optString("roomid"));
                bundle.putString("KEY_BACK_GOTO", extra.optString("back_goto"));
            } catch (JSONException e) {
            }
        }
        String src = !TextUtils.isEmpty(momoParams.getSource()) ? momoParams.getSource() : "goto_src_empty";
        bundle.putString("src", src);
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_live_profile_back";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        if (!TextUtils.isEmpty(momoParams.getParams())) {
            try {
                JSONObject jsonObject = new JSONObject(momoParams.getParams());
                // Only a non-empty urls value takes the helper path; for example, {"roomid":"123"}
                // or unparsable params fall through to false.
                if (!TextUtils.isEmpty(jsonObject.optString("urls"))) {
                    String gotoKey = momoParams.getAction();
                    String data = !TextUtils.isEmpty(momoParams.getParams()) ? momoParams.getParams() : "";
                    String src = !TextUtils.isEmpty(momoParams.getSource()) ? momoParams.getSource() : "goto_src_empty";
                    QuickOpenLiveRoomHelper.handleQuickOpenLiveRoomAction(context, gotoKey, data, src);
                    return true;
                }
            } catch (JSONException e) {
            }
        }
        return false;
    }
}

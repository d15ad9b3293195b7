/*
 * Serves "goto_plive_profile_back" in two ways. route sends requests whose JSON params carry a
 * non-empty urls field to QuickOpenLiveRoomHelper and returns false for all others. For those
 * others, createIntent and buildBundle describe a LiveActivity launch with room_type 0, plus a
 * roomid and a back_goto value read from the same JSON.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.connect.helper.GotoSourceRecorder;
import com.talvetra.molive.foundation.quickopenliveroom.QuickOpenLiveRoomHelper;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.statistic.trace.core.TraceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PLiveProfileBackRoute implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_plive_profile_back";
	}

	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context.getApplicationContext(), LiveActivity.class);
		intent.putExtra("room_type", 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Marks the "enter_pull_time" trace point on every call, so each intent creation is
		// counted.
		TraceManager.getInstance().mark("enter_pull_time", 21);
		return intent;
	}

	@Override
	public Bundle buildBundle(GotoRouter.GotoInfo goToRouterRequest) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(goToRouterRequest.getParams())) {
			try {
				JSONObject jsonObject = new JSONObject(goToRouterRequest.getParams());
				// optString turns missing keys into "", so {"roomid":"7"} gives room_id "7" and an
				// empty KEY_BACK_GOTO.
				String roomId = jsonObject.optString("roomid");
				String backAddr = jsonObject.optString("back_goto");
				bundle.putString("room_id", roomId);
				bundle.putString("KEY_BACK_GOTO", backAddr);
				// The source is recorded only when the JSON parses. Empty or malformed params skip
				// both this call and the room keys.
				GotoSourceRecorder.record(goToRouterRequest.getSource(), "goto_plive_profile_back");
			} catch (JSONException e) {
			}
		}
		bundle.putString("src", (TextUtils.isEmpty(goToRouterRequest.getSource()) ? "goto_src_empty" : goToRouterRequest.getSource()));
		return bundle;
	}

	// Only params that carry "urls" are opened directly; otherwise the regular intent is used.
	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		if (!TextUtils.isEmpty(goToRouterRequest.getParams())) {
			try {
				// A parse failure or a missing urls field returns false, so a plain room id string
				// in params never reaches the quick-open helper.
				JSONObject jsonObject = new JSONObject(goToRouterRequest.getParams());
				String urls = jsonObject.optString("urls");
				if (TextUtils.isEmpty(urls)) {
					return false;
				}
				String route = goToRouterRequest.getAction();
				// Params are already known to be non-empty here, so json is the raw params string.
				// The request's action, not this route's fixed name, is passed as the route.
				String json = TextUtils.isEmpty(goToRouterRequest.getParams()) ? "" : goToRouterRequest.getParams();
				String src = TextUtils.isEmpty(goToRouterRequest.getSource()) ? "goto_src_empty" : goToRouterRequest.getSource();
				QuickOpenLiveRoomHelper.handleQuickOpenLiveRoomAction(context, route, json, src);
				return true;
			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}
}

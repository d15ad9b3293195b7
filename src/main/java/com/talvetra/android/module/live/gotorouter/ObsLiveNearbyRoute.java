/*
 * Maps "goto_obslive_fromnearby" to a LiveActivity intent tagged with room_type 1 and fills its
 * bundle from a JSON params string. buildBundle reads roomid and momoid from that JSON and always
 * sets src.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ObsLiveNearbyRoute implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_obslive_fromnearby";
	}

	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context.getApplicationContext(), LiveActivity.class);
		intent.putExtra("room_type", 1);
		return intent;
	}

	@Override
	public Bundle buildBundle(GotoRouter.GotoInfo goToRouterRequest) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(goToRouterRequest.getParams())) {
			try {
				// Malformed JSON is swallowed, which leaves only src in the bundle. optString
				// yields "" for a missing key, so {"roomid":"42"} gives room_id "42" and an empty
				// finish_goto_user_profile_userid.
				JSONObject jsonObject = new JSONObject(goToRouterRequest.getParams());
				String st = jsonObject.optString("momoid");
				String roomId = jsonObject.optString("roomid");
				bundle.putString("room_id", roomId);
				bundle.putString("finish_goto_user_profile_userid", st);
			} catch (JSONException ignored) {
			}
		}
		// This runs even when params are empty or unparsable, so src is the one key that is always
		// present, with "goto_src_empty" standing in for a null or empty source.
		bundle.putString("src", (TextUtils.isEmpty(goToRouterRequest.getSource()) ? "goto_src_empty" : goToRouterRequest.getSource()));
		return bundle;
	}

	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		return false;
	}
}

/*
 * Handles "goto_plive_fromnearby" entirely inside route, since createIntent and buildBundle both
 * return null. route parses roomid and momoid from JSON params into a bundle and builds an intent
 * with room_type 0. It then hands the intent, the LiveActivity class and the bundle to
 * QuickOpenLiveRoomHelper.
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

public class PLiveNearbyRoute implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_plive_fromnearby";
	}

	@Override
	public Intent createIntent(Context context) {
		return null;
	}

	@Override
	public Bundle buildBundle(GotoRouter.GotoInfo goToRouterRequest) {
		return null;
	}

	// Opens the room itself instead of going through getIntent/getExtras.
	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(goToRouterRequest.getParams())) {
			try {
				// Bad JSON is ignored, so the helper still receives a bundle that holds only src.
				JSONObject jsonObject = new JSONObject(goToRouterRequest.getParams());
				String st = jsonObject.optString("momoid");
				String roomId = jsonObject.optString("roomid");
				bundle.putString("room_id", roomId);
				bundle.putString("finish_goto_user_profile_userid", st);
			} catch (JSONException e) {
			}
		}
		bundle.putString("src", (TextUtils.isEmpty(goToRouterRequest.getSource()) ? "goto_src_empty" : goToRouterRequest.getSource()));
		// The intent has no component. LiveActivity.class goes to the helper separately, and the
		// bundle is both merged into the intent's extras and passed on its own.
		Intent intent = new Intent();
		intent.putExtra("room_type", 0);
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		QuickOpenLiveRoomHelper.handleLiveGotoAction(intent, LiveActivity.class, context, bundle);
		// Returns true even when parsing failed, so every request that reaches this method counts
		// as handled.
		return true;
	}
}

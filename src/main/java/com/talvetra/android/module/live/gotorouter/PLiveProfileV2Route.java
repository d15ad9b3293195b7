/*
 * Maps "goto_plive_profilev2" to a LiveActivity intent with room_type 0 and
 * FLAG_ACTIVITY_NEW_TASK. Its bundle carries the params as room_id and sets return_flag to true,
 * and building it records the source under this route's name. route declines every request by
 * returning false.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.connect.helper.GotoSourceRecorder;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;

public class PLiveProfileV2Route implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_plive_profilev2";
	}

	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context.getApplicationContext(), LiveActivity.class);
		intent.putExtra("room_type", 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public Bundle buildBundle(GotoRouter.GotoInfo goToRouterRequest) {
		Bundle bundle = new Bundle();
		// Params are used unparsed and may be null.
		String roomId = goToRouterRequest.getParams();
		bundle.putBoolean("return_flag", true);
		bundle.putString("room_id", roomId);
		bundle.putString("src", (TextUtils.isEmpty(goToRouterRequest.getSource()) ? "goto_src_empty" : goToRouterRequest.getSource()));
		// The raw source is recorded, so an empty source passes through as is even though src in
		// the bundle becomes "goto_src_empty".
		GotoSourceRecorder.record(goToRouterRequest.getSource(), "goto_plive_profilev2");
		return bundle;
	}

	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		return false;
	}
}

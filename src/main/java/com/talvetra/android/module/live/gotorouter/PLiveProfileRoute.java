/*
 * Maps "goto_plive_profile" to a LiveActivity intent with room_type 0 and FLAG_ACTIVITY_NEW_TASK,
 * and its bundle takes the params string as the room id. Both builder methods have side effects:
 * createIntent marks a trace point and buildBundle records the source with GotoSourceRecorder.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.connect.helper.GotoSourceRecorder;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.statistic.trace.core.TraceManager;

public class PLiveProfileRoute implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_plive_profile";
	}

	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context.getApplicationContext(), LiveActivity.class);
		intent.putExtra("room_type", 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TraceManager.getInstance().mark("enter_pull_time", 21);
		return intent;
	}

	@Override
	public Bundle buildBundle(GotoRouter.GotoInfo goToRouterRequest) {
		Bundle bundle = new Bundle();
		// Params are stored unchanged, with no empty-string default, so null params give a null
		// room_id.
		bundle.putString("room_id", goToRouterRequest.getParams());
		bundle.putString("src", (TextUtils.isEmpty(goToRouterRequest.getSource()) ? "goto_src_empty" : goToRouterRequest.getSource()));
		// The raw source is recorded even when it is empty, while src in the bundle falls back to
		// "goto_src_empty".
		GotoSourceRecorder.record(goToRouterRequest.getSource(), "goto_plive_profile");
		return bundle;
	}

	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		return false;
	}
}

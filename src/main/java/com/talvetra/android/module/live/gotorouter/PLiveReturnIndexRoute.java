/*
 * Maps "goto_plive_return_index" to a LiveActivity intent with room_type 0 and
 * FLAG_ACTIVITY_NEW_TASK. Its bundle holds return_flag true, the params as room_id, and the source
 * or "goto_src_empty" as src. It records no source and marks no trace.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;

public class PLiveReturnIndexRoute implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_plive_return_index";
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
		bundle.putBoolean("return_flag", true);
		// Params are stored unparsed, so null params give a null room_id.
		bundle.putString("room_id", goToRouterRequest.getParams());
		bundle.putString("src", (TextUtils.isEmpty(goToRouterRequest.getSource()) ? "goto_src_empty" : goToRouterRequest.getSource()));
		return bundle;
	}

	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		return false;
	}
}

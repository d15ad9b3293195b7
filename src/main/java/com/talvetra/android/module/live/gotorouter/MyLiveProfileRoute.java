/*
 * Maps "goto_mylive_profile" to a LiveActivity intent built on the application context. Its bundle
 * holds the raw params as the room id and the request source as src.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;

public class MyLiveProfileRoute implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_mylive_profile";
	}

	@Override
	public Intent createIntent(Context context) {
		return new Intent(context.getApplicationContext(), LiveActivity.class);
	}

	@Override
	public Bundle buildBundle(GotoRouter.GotoInfo goToRouterRequest) {
		Bundle bundle = new Bundle();
		// Null or empty params become an empty room_id rather than null. Params go in unparsed, so
		// params "123" gives room_id "123".
		bundle.putString("room_id", TextUtils.isEmpty(goToRouterRequest.getParams()) ? "" : goToRouterRequest.getParams());
		bundle.putString("src", (TextUtils.isEmpty(goToRouterRequest.getSource()) ? "goto_src_empty" : goToRouterRequest.getSource()));
		return bundle;
	}

	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		return false;
	}
}

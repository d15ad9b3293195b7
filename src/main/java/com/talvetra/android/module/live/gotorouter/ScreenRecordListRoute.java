/*
 * Maps "goto_recrodlist" to ScreenRecordListActivity and passes the request's text, not its
 * params, as key_title. route returns false for every request.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.ui.screenrecord.ScreenRecordListActivity;

public class ScreenRecordListRoute implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_recrodlist";
	}

	@Override
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context.getApplicationContext(), ScreenRecordListActivity.class);
		return intent;
	}

	@Override
	public Bundle buildBundle(GotoRouter.GotoInfo goToRouterRequest) {
		Bundle bundle = new Bundle();
		// getText is stored as returned, so a null text gives a null key_title.
		bundle.putString("key_title", goToRouterRequest.getText());
		return bundle;
	}

	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		return false;
	}
}

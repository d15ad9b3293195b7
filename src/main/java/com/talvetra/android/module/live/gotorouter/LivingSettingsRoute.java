/*
 * Maps the route name "goto_living_settings" to an intent for LivingSettingsActivity that carries
 * no extras. buildBundle returns null and route returns false, so this class never opens the
 * screen by itself.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.ui.livingsettings.LivingSettingsActivity;

public class LivingSettingsRoute implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_living_settings";
	}

	@Override
	public Intent createIntent(Context context) {
		return new Intent(context, LivingSettingsActivity.class);
	}

	@Override
	public Bundle buildBundle(GotoRouter.GotoInfo goToRouterRequest) {
		return null;
	}

	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		return false;
	}
}

/*
 * Maps "goto_playback_profile" to ReplayActivity. The params go in as the room id and the source
 * as src, both under ReplayActivity's own key constants rather than string literals.
 */
package com.talvetra.android.module.live.gotorouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.gui.activities.replay.ReplayActivity;

public class PlaybackProfileRoute implements GotoRouter.Route {
	@Override
	public String getRouteName() {
		return "goto_playback_profile";
	}

	@Override
	public Intent createIntent(Context context) {
		return new Intent(context.getApplicationContext(), ReplayActivity.class);
	}

	@Override
	public Bundle buildBundle(GotoRouter.GotoInfo goToRouterRequest) {
		Bundle bundle = new Bundle();
		String roomId = TextUtils.isEmpty(goToRouterRequest.getParams()) ? "" : goToRouterRequest.getParams();
		// An empty source becomes "" rather than "goto_src_empty". Because isEmpty is true for
		// null, neither value is ever null.
		String src = TextUtils.isEmpty(goToRouterRequest.getSource()) ? "" : goToRouterRequest.getSource();
		bundle.putString(ReplayActivity.KEY_ROOM_ID, roomId);
		bundle.putString(ReplayActivity.KEY_SRC, src);
		return bundle;
	}

	@Override
	public boolean route(Context context, GotoRouter.GotoInfo goToRouterRequest) {
		return false;
	}
}

/*
 * Opens GameSceneActivity for goto_lsgame_room, copying the sceneId, gameId, landscape and
 * immersiveMode values from JSON params into the extras. buildBundle also sets the skipTransition
 * field, and createIntent reads that field to decide whether to drop the launch animation, so the
 * two calls share state on the single registered instance.
 */
package com.talvetra.android.module.live.gotorouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.lsgame.scene.GameSceneActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LsGameRoomRoute implements GotoRouter.Route {

    /**
     * Holds only the result of the last buildBundle call; the reset at the start of buildBundle
     * stops an earlier "animated":"0" from carrying over to a later goto.
     */
    private boolean skipTransition = false;

    @Override
    public Intent createIntent(Context context) {
        // skipTransition is what buildBundle decided for this goto; it runs just before, on this
        // same object.
        Intent intent = new Intent(context.getApplicationContext(), GameSceneActivity.class);
        // Both conditions are needed, because overridePendingTransition exists only on Activity; a
        // non-Activity context gets just FLAG_ACTIVITY_NEW_TASK even when skipTransition is true.
        if (skipTransition && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Bundle buildBundle(GotoRouter.GotoInfo momoParams) {
        Bundle bundle = new Bundle();
        skipTransition = false;
        if (!TextUtils.isEmpty(momoParams.getParams())) {
            try {
                JSONObject extra = new JSONObject(momoParams.getParams());
                bundle.putString("INTENT_SCENEID", extra.optString("sceneId"));
                bundle.putString("INTENT_GAMEID", extra.optString("gameId"));
                bundle.putString("INTENT_LANDSCAPE", extra.optString("landscape"));
                bundle.putString("INTENT_IMMERSIVE_MODE", extra.optString("immersiveMode"));
                bundle.putString("INTENT_PARAMS", momoParams.getParams());
                String animated = extra.optString("animated");
                // Only an animated value reading "0" skips the animation; a missing key gives ""
                // and keeps it.
                if ("0".equals(animated)) {
                    skipTransition = true;
                }
            } catch (JSONException e) {
                // On invalid JSON the stack trace is printed, the bundle carries INTENT_SRC alone,
                // and skipTransition stays false.
                e.printStackTrace();
            }
        }
        String src = !TextUtils.isEmpty(momoParams.getSource()) ? momoParams.getSource() : "goto_src_empty";
        bundle.putString("INTENT_SRC", src);
        return bundle;
    }

    @Override
    public String getRouteName() {
        return "goto_lsgame_room";
    }

    @Override
    public boolean route(Context context, GotoRouter.GotoInfo momoParams) {
        return false;
    }
}

package com.talvetra.molive.foundation.quickopenliveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvetra.molive.gui.activities.live.base.LiveActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a live room straight from a goto. The data is a room id, or a JSON object with "roomid"
 * and optionally "urls" (the room's stream, so that playing starts before the profile arrives)
 * and "back_goto".
 */
public final class QuickOpenLiveRoomHelper {
    public static final String KEY_URLS = "urls";

    private QuickOpenLiveRoomHelper() {
    }

    public static void handleQuickOpenLiveRoomAction(Context context, String gotoKey, String data, String src) {
        Bundle bundle = new Bundle();
        String roomId = data;
        // Only text that starts with a brace, after spaces, is read as JSON; any other text is the
        // room id itself, and null stays null.
        if (data != null && data.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(data);
                // optString gives "" for a missing roomid.
                roomId = json.optString("roomid");
                // optString gives "" for a missing key, so an absent or empty value puts nothing
                // in the bundle.
                if (!TextUtils.isEmpty(json.optString(KEY_URLS))) {
                    bundle.putString(KEY_URLS, json.optString(KEY_URLS));
                }
                if (!TextUtils.isEmpty(json.optString("back_goto"))) {
                    bundle.putString("KEY_BACK_GOTO", json.optString("back_goto"));
                }
            } catch (JSONException e) {
                // Malformed JSON opens the room with an empty id, not with the raw text.
                roomId = "";
            }
        }
        bundle.putString("room_id", roomId);
        bundle.putString("src", src);
        Intent intent = new Intent();
        // the pull-stream ("plive") gotos open the room as type 0, the others as type 1
        intent.putExtra("room_type", gotoKey != null && gotoKey.startsWith("goto_plive") ? 0 : 1);
        handleLiveGotoAction(intent, LiveActivity.class, context, bundle);
    }

    /** Starts the live room activity with the intent's flags and extras and the given bundle. */
    public static void handleLiveGotoAction(Intent intent, Class<? extends Activity> activityClass, Context context, Bundle bundle) {
        // setClass replaces any component the intent already names; its flags and extras are kept.
        intent.setClass(context, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only an activity can start an activity in its own task; any other context, such as the
        // application, needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

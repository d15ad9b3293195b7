package com.talvetra.molive.gui.activities;

import android.content.Context;
import android.content.Intent;

import com.talvetra.molive.gui.activities.live.base.LiveActivity;

/**
 * Opens live rooms from within the live module.
 */
public final class LiveNavigator {
    private LiveNavigator() {
    }

    /** Opens the room from this source; originSrc is where the user first came into rooms from. */
    public static void startLiveRoom(Context context, String roomId, String src, String originSrc) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("src", src);
        intent.putExtra("origin_src", originSrc);
        // NEW_TASK is always set, so a context that is not an activity can open the room as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package com.talvetra.molive.gui.activities;

import android.content.Context;

import com.talvetra.android.router.momo.GotoRouter;

import info.xudshen.android.appasm.AppAsm;

/**
 * Opens live rooms.
 */
public final class LiveNavigator {
    private LiveNavigator() {
    }

    /** Opens the room from this source; the source the user first came from goes along. */
    public static void gotoLiveRoom(Context context, String roomId, String src, String originSrc) {
        AppAsm.getRouter(GotoRouter.class).execute(context,
                new GotoRouter.GotoInfo("goto_live_profile", null, roomId, src, null, originSrc, null));
    }
}

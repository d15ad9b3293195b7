package com.talvetra.molive.foundation.innergoto;

import android.content.Context;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.foundation.util.ScreenUtils;

import info.xudshen.android.appasm.AppAsm;

/**
 * Runs a goto of the live module's code (a goto string, see GotoRouter.GotoInfo.parse) through the
 * app's router.
 */
public final class InnerGoto {
    private InnerGoto() {
    }

    public static boolean execute(String gotoString, Context context) {
        // A null context falls back to ScreenUtils.getContext(); the result is whatever the
        // router's execute reports.
        return AppAsm.getRouter(GotoRouter.class).execute(context != null ? context : ScreenUtils.getContext(), gotoString);
    }
}

package com.talvetra.molive.radio.room.event;

import com.talvetra.android.router.momo.GotoRouter;

/**
 * The radio room to open once the current one has finished.
 */
public class OnStartNewRadioRoomAfterFinished {
    private final GotoRouter.GotoInfo gotoInfo;

    public OnStartNewRadioRoomAfterFinished(GotoRouter.GotoInfo gotoInfo) {
        this.gotoInfo = gotoInfo;
    }

    /**
     * The room to go to next, fixed when the event is made.
     */
    public GotoRouter.GotoInfo getGotoInfo() {
        return gotoInfo;
    }
}

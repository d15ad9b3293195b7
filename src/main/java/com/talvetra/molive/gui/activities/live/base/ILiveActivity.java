package com.talvetra.molive.gui.activities.live.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;

/**
 * The live room as its controllers and components see it.
 */
public interface ILiveActivity {

    /** What the room is showing: the plain phone live, or the connect mode in charge. */
    enum LiveMode {
        /**
         * LiveActivity starts in Phone.
         */
        Phone,
        PhoneAid,
        PhoneAidLand,
        PhoneJiaoyou,
        FlashChat,
        GuildHallRoom,
        GuildHallManagerRoom,
        GuildHallAnchorRoom,
        Guinness,
        LiveTogether,
        LSGame,
        MultiRoom,
        MultiAnchorRoom
    }

    LiveData getLiveData();

    Activity getNomalActivity();

    Context getLiveContext();

    LifeHoldable getLiveLifeHolder();

    AbsComponent<?> getRootComponent();

    LiveMode getLiveMode();

    void setLiveMode(LiveMode liveMode);

    /**
     * In LiveActivity, attaching the same controller twice is ignored.
     */
    void attachController(AbsLiveController controller);

    void dettachController(AbsLiveController controller);

    /** Shows the room's dialog, in place of the one it shows. */
    void showDialog(Dialog dialog);

    void closeDialog();

    /** Finishes the room unless a controller holds it (onCanActivityFinish). */
    void tryFinish();

    boolean isFinishing();
}

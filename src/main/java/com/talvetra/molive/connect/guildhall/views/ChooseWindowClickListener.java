/*
 * Handles taps on the dialog's done button. With a mode-select listener set, the selection goes
 * straight to the listener and the dialog closes. Otherwise the selection is posted to the server,
 * and ChooseWindowCallback closes the dialog on success.
 */
package com.talvetra.molive.connect.guildhall.views;

import android.view.View;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.api.GuildHallChooseWindowModeRequest;

class ChooseWindowClickListener implements View.OnClickListener {

    final GuildHallModeDialog owner;

    ChooseWindowClickListener(GuildHallModeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MomoAutoTrackerHelper.trackViewOnClick(v);
        // Nothing can be submitted before the mode list has loaded.
        if (owner.modeGroup == null) {
            return;
        }
        if (owner.getModeSelectListener() != null) {
            // The parent mode is passed into an int parameter, so a null would fail on unboxing;
            // returning here keeps the dialog open instead.
            if (owner.modeGroup.getSelectParentMode() == null) {
                return;
            }
            owner.getModeSelectListener().onModeSelected(owner.selectedMode, owner.autoFit, owner.modeGroup.getSelectParentMode(), owner.maskMode);
            owner.dismiss();
        } else {
            new GuildHallChooseWindowModeRequest(owner.hallId, owner.sourceId, owner.selectedMode, owner.autoFit, owner.modeGroup.getSelectParentMode(), owner.maskMode)
                    .postHeadSafe(new ChooseWindowCallback(this));
        }
    }

}

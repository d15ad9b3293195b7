/*
 * Handles the reset button in two modes. When managing, it posts a change request with an empty
 * tag for the selected member, and TagResetCallback updates that one entry. Otherwise it resets
 * the whole room, and TagResetFallbackCallback rebuilds the list.
 */
package com.talvetra.molive.connect.guildhall.views;

import android.view.View;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.api.GuildHallChangeUserTagRequest;
import com.talvetra.molive.api.GuildHallResetUserTagRequest;

class TagResetClickListener implements View.OnClickListener {
    final TagManagerPopup popup;

    TagResetClickListener(TagManagerPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        MomoAutoTrackerHelper.trackViewOnClick(v);
        if (popup.isManaging) {
            // an empty tag resets the selected member's tag
            new GuildHallChangeUserTagRequest(popup.roomId, popup.currentTag, "").post(new TagResetCallback(this));
        } else {
            if (popup.conferenceItems != null && popup.conferenceItems.size() > 0) {
                // The first conference member becomes the selection, so later saves target that
                // member; with no items, currentTag keeps its old value.
                popup.currentTag = popup.conferenceItems.get(0).getMomoid();
            }
            new GuildHallResetUserTagRequest(popup.roomId).post(new TagResetFallbackCallback(this));
        }

    }
}

/*
 * Handles the save button. It trims the input, refuses empty text with a toast, and posts a change
 * request with the room id, the selected member id held in currentTag and the new tag.
 * TagSaveCallback applies the result.
 */
package com.talvetra.molive.connect.guildhall.views;

import android.text.TextUtils;
import android.view.View;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.api.GuildHallChangeUserTagRequest;
import com.talvetra.molive.foundation.util.ToastUtils;

class TagSaveClickListener implements View.OnClickListener {

    final TagManagerPopup popup;

    TagSaveClickListener(TagManagerPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        MomoAutoTrackerHelper.trackViewOnClick(v);
        String tag = popup.tagInput.getText().toString().trim();
        // Whitespace-only input such as "  " trims to empty, so it shows the toast and sends
        // nothing.
        if (TextUtils.isEmpty(tag)) {
            ToastUtils.show("名字不能为空");
            return;
        }

        // Without an adapter or its items, no request is sent, since the callback would have no
        // list to update.
        if (popup.adapter == null || popup.adapter.getItems() == null) {
            return;
        }

        new GuildHallChangeUserTagRequest(popup.roomId, popup.currentTag, tag).post(new TagSaveCallback(this, tag));
    }
}

/*
 * Handles the success of a tag change request. It shows a toast, then looks in the adapter's items
 * for the entry whose member id equals the popup's currentTag, and stops if there is none.
 * Otherwise it writes the saved text into every matching entry and selects them, deselects all
 * others, clears the input and redraws the list. Errors go only to the base onError.
 */
package com.talvetra.molive.connect.guildhall.views;

import android.text.TextUtils;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.connect.guildhall.common.GuildHallTag;
import com.talvetra.molive.foundation.util.ToastUtils;

class TagSaveCallback extends ResponseCallback<BaseApiBean> {

    final TagSaveClickListener clickListener;
    /**
     * The trimmed text that was posted; the list shows this value, not whatever the input holds
     * when the response arrives.
     */
    final String tag;

    TagSaveCallback(TagSaveClickListener clickListener, String tag) {
        this.clickListener = clickListener;
        this.tag = tag;
    }

    @Override
    public void onError(int errorCode, String msg) {
        super.onError(errorCode, msg);
    }

    @Override
    public void onSuccess(BaseApiBean data) {
        super.onSuccess(data);
        // The toast appears before the lookup, so it shows even when no entry matches and nothing
        // else changes.
        ToastUtils.show("标签已更新");
        GuildHallTag targetTag = null;
        for (int j = 0; j < clickListener.popup.adapter.getItems().size(); j++) {
            if (TextUtils.equals(clickListener.popup.adapter.getItems().get(j).getMomoId(), clickListener.popup.currentTag)) {
                targetTag = clickListener.popup.adapter.getItems().get(j);
            }
        }
        if (targetTag == null) {
            return;
        }
        for (int j = 0; j < clickListener.popup.adapter.getItems().size(); j++) {
            if (TextUtils.equals(clickListener.popup.adapter.getItems().get(j).getMomoId(), clickListener.popup.currentTag)) {
                clickListener.popup.adapter.getItems().get(j).setTag(tag);
                clickListener.popup.adapter.getItems().get(j).setSelected(true);
            } else {
                clickListener.popup.adapter.getItems().get(j).setSelected(false);
            }
        }
        // Clearing the input also runs the popup's text watcher, so the counter drops to 0.
        clickListener.popup.tagInput.setText("");
        clickListener.popup.adapter.refresh();
    }
}

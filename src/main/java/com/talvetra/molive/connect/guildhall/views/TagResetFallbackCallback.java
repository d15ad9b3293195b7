/*
 * Handles the success of a room-wide tag reset. It rebuilds the entries from the default tags of
 * all conference items, marks the first one selected and copies its text into the input. It then
 * replaces the adapter's items and shows a toast. Errors go only to the base onError.
 */
package com.talvetra.molive.connect.guildhall.views;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.connect.guildhall.common.GuildHallTag;
import com.talvetra.molive.connect.guildhall.common.GuildHallTagsKt;
import com.talvetra.molive.foundation.util.ToastUtils;

import java.util.List;

class TagResetFallbackCallback extends ResponseCallback<BaseApiBean> {
    final TagResetClickListener listener;

    TagResetFallbackCallback(TagResetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String msg) {
        super.onError(errorCode, msg);
    }

    @Override
    public void onSuccess(BaseApiBean data) {
        super.onSuccess(data);
        List<GuildHallTag> defaultTags = GuildHallTagsKt.getDefaultTags(listener.popup.conferenceItems);
        // An empty default list is skipped here, so the first entry is only read when it exists.
        if (defaultTags != null && !defaultTags.isEmpty() && defaultTags.get(0) != null) {
            defaultTags.get(0).setSelected(true);
            listener.popup.selectTag(defaultTags, 0);
        }

        // Items are replaced even when the default list is empty, which leaves the popup with no
        // entries.
        listener.popup.adapter.setItems(defaultTags);

        ToastUtils.show("标签已重置");
    }
}

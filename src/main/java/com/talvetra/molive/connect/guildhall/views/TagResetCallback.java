package com.talvetra.molive.connect.guildhall.views;

import android.text.TextUtils;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.connect.guildhall.common.GuildHallTag;
import com.talvetra.molive.connect.guildhall.common.GuildHallTagsKt;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.foundation.util.ToastUtils;

import java.util.List;

/**
 * After a manager's reset, gives the selected member the default tag text and marks only that
 * member as selected.
 */
class TagResetCallback extends ResponseCallback<BaseApiBean> {
    final TagResetClickListener listener;

    TagResetCallback(TagResetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String msg) {
        super.onError(errorCode, msg);
    }

    @Override
    public void onSuccess(BaseApiBean data) {
        super.onSuccess(data);
        for (int j = 0; j < listener.popup.adapter.getItems().size(); j++) {
            if (TextUtils.equals(listener.popup.adapter.getItems().get(j).getMomoId(), listener.popup.currentTag)) {

                // Takes the default tag from the first entry for the selected member, then fills the
                // input from index j of that same list, so the default list is expected to have at
                // least j+1 entries in the same order as the adapter.
                List<GuildHallTag> defaultTags = GuildHallTagsKt.getDefaultTags(listener.popup.conferenceItems, listener.popup.adapter.getItems().get(j).getMomoId());
                listener.popup.adapter.getItems().get(j).setTag(defaultTags.get(0).getTag());
                listener.popup.adapter.getItems().get(j).setSelected(true);
                listener.popup.selectTag(defaultTags, j);
            } else {
                listener.popup.adapter.getItems().get(j).setSelected(false);
            }
        }
        listener.popup.adapter.refresh();

        ToastUtils.show("标签已重置");
    }
}

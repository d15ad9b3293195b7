/*
 * Handles the reply to the request that saves the chosen window mode. On success it passes the
 * dialog's selection to the dialog's mode-select listener, when one is set, and closes the dialog.
 * On error it shows a retry toast and leaves the dialog open.
 */
package com.talvetra.molive.connect.guildhall.views;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.GuildHallModeSelectBean;
import com.talvetra.molive.foundation.util.ToastUtils;

class ChooseWindowCallback extends ResponseCallback<GuildHallModeSelectBean> {



    @Override
    public void onSuccess(GuildHallModeSelectBean bean) {
        handleSelectSuccess(bean);
    }

    @Override
    public void onError(int i, String s) {
        super.onError(i, s);
        ToastUtils.show("请求失败，请重试");
    }

    final ChooseWindowClickListener owner;

    ChooseWindowCallback(ChooseWindowClickListener owner) {
        this.owner = owner;
    }

    /**
     * Values are read from the dialog when the reply arrives, not when the request was sent.
     */
    public void handleSelectSuccess(GuildHallModeSelectBean bean) {
        super.onSuccess(bean);
        if (owner.owner.getModeSelectListener() != null) {
            owner.owner.getModeSelectListener().onModeSelected(owner.owner.selectedMode, owner.owner.autoFit, owner.owner.modeGroup.getSelectParentMode(), owner.owner.maskMode);
        }
        owner.owner.dismiss();
    }
}

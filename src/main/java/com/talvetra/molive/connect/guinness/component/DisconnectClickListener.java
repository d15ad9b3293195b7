/*
 * Confirm-button handler of the end-link dialog. It asks the window presenter to kick the anchor
 * with the stored id from the current room, and passes a DisconnectCallback to handle the reply.
 */
package com.talvetra.molive.connect.guinness.component;

import android.content.DialogInterface;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;

/**
 * 确认结束连线弹窗的确认按钮被点击
 */
class DisconnectClickListener implements DialogInterface.OnClickListener {

    final GuinnessHostFlowManager manager;
    final String momoid;

    DisconnectClickListener(GuinnessHostFlowManager manager, String momoid) {
        this.manager = manager;
        this.momoid = momoid;
    }

    public void onClick(DialogInterface dialog, int which) {
        MomoAutoTrackerHelper.trackDialog(dialog, which);
        // Without a room profile there is no room id to send, so it returns early and the dialog
        // stays open.
        if (manager.getDataModel() == null || manager.getDataModel().getProfile() == null) {
            return;
        }

        manager.getWindowPresenter().kickAnchor(manager.getDataModel().getProfile().getRoomid(), momoid, new DisconnectCallback(this));

        dialog.dismiss();
    }
}

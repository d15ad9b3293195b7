/*
 * Handles the disconnect action of a friends connection. Selecting the menu entry asks the
 * controller to exit the connection. showDisconnectConfirm instead opens a confirmation dialog,
 * and a click in it closes the connection, dismisses the controller's dialogs and logs a click
 * event.
 */
package com.talvetra.molive.connect.friends.control;

import android.content.DialogInterface;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.connect.common.connect.ConnectCloseHelper;
import com.talvetra.molive.connect.common.connect.ConnectDialogHelper;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.view.anchortool.bytedance.BeautyEffectCallback;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.statistic.StatManager;

import java.util.HashMap;

class DisconnectMenuItem extends BeautyEffectCallback {
    final FriendsConnectController controller;

    DisconnectMenuItem(FriendsConnectController controller) {
        this.controller = controller;
    }

    @Override
    public void onMenuSelected(int menuId) {
        super.onMenuSelected(menuId);
        // The parent's selection handling runs first, and then the exit is requested on the shared
        // controller.
        controller.tryExitConnect();
    }

    public boolean showDisconnectConfirm() {
        ConnectDialogHelper.showConfirmDialog(controller.getNomalActivity(), ScreenUtils.getString(R.string.hani_connect_audience_cancel_link_tip), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MomoAutoTrackerHelper.trackDialog(dialog, which);
                // The connection is closed for the current account's id, with the reason
                // "user_refuse_link_preview".
                ConnectCloseHelper.closeConnect(controller, controller.statusHolder, AccountManager.getMomoId(), "user_refuse_link_preview");
                controller.dismissDialogs();
                HashMap hashMap = new HashMap();
                StatManager.getInstance().logEvent("honey_2_6_click_menu_disconnect_line", hashMap);
            }
        });
        // The result is true as soon as the dialog is shown, before the user has answered it.
        return true;
    }
}

/*
 * Shows the beauty effect dialog for a link invitation and turns the user's choice into an accept
 * or a refusal. Confirming accepts the invitation and sets linkAccepted. If the dialog is
 * dismissed while the status is still Invited and nothing was accepted, a toast is shown, the
 * status goes back to Normal, and a refusal is reported. Effect changes are applied to the dialog,
 * and effect requests are posted for the room and the current account.
 */
package com.talvetra.molive.connect.guildhall2.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.RoomVideoSetEffectRequest;
import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.gui.view.anchortool.AnchorToolPanel;
import com.talvetra.molive.gui.view.anchortool.bytedance.BeautyEffectCallback;
import com.talvetra.molive.gui.view.anchortool.bytedance.dialog.ByteDanceDialogFactory;
import com.talvetra.molive.livesdk.template.fulltime.slaver.connect.base.FullTimeSlaverItem;
import com.talvetra.molive.livesdk.template.fulltime.slaver.connect.base.FullTimeSlaverPresenter;
import com.talvetra.molive.media.publish.PublishSettings;

public class LinkInviteController<T extends FullTimeSlaverItem> extends FullTimeSlaverPresenter<T> {

    public LinkInviteController(String tag, Activity activity, LiveData liveData, StatusHolder holder) {
        super(tag, activity, liveData, holder);
    }

    /**
     * Builds a new dialog on each call and stores it in the inherited dialog field, which the
     * callbacks read. This method only builds and wires the dialog; it does not call show.
     */
    public void showDialog(final T item) {
        dialog = ByteDanceDialogFactory.create(activity, 7, getLiveData().getLinkMode());
        dialog.setRoomData(getLiveData().getRoomId(), getLiveData().getShowId(), PublishSettings.obtain("KEY_OWNER_SETTINGS"), getLiveData().getMediaConfigWrapper());
        dialog.setEffectCallback(new BeautyEffectCallback() {
            @Override
            public void onConfirm(int i2) {
                super.onConfirm(i2);
                acceptInvitation(item);
                // Set on confirm so that the dismiss listener sees the accept and skips the
                // refusal path.
                linkAccepted = true;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onEffectChanged(String type) {
                applyEffect(dialog, type);
            }
        });
        dialog.setEffectRequestListener(new AnchorToolPanel.EffectRequestListener() {
            @Override
            public void onEffectRequest(String m_typeID) {
                new RoomVideoSetEffectRequest(getLiveData().getRoomId(), AccountManager.getMomoId(), m_typeID).holdBy(LinkInviteController.this).postHeadSafe(new ResponseCallback());
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StatusHolder.Status status = statusHolder.getStatus();
                // Nothing happens on dismiss unless the status is still Invited. If the status
                // changed elsewhere, no refusal is reported.
                if (status == StatusHolder.Status.Invited) {
                    if (!linkAccepted) {
                        ToastUtils.show("已取消连线");
                        statusHolder.setStatus(StatusHolder.Status.Normal);
                        reportAction("user_refuse_link_invitation");
                    }
                }
                // Cleared on every dismiss so that the next dialog starts out unaccepted.
                linkAccepted = false;
            }
        });
    }
}

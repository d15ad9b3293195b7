/*
 * Shows how many viewers wait to link. For a viewer who is neither linked nor the anchor, it also
 * shows an apply button that sends the room's connect-menu click event. The message starts at a
 * count of zero, and setState replaces it when the wait-list request succeeds.
 */
package com.talvetra.molive.gui.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvetra.molive.api.ConnectWaitListEntityRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.ConnectWaitListEntity;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.gui.activities.live.bottommenu.cmpevent.OnConnectMenuClickCmpEvent;
import com.talvetra.molive.sdk.R;

/**
 * A viewer's dialog to apply to link: who waits already, and the apply button (as the room's link
 * menu does). A linked viewer or the anchor only sees who waits.
 */
public class LinkApplyDialog extends AlertDialog {
    private final LifeHoldable lifeHolder;
    private final String roomId;

    public LinkApplyDialog(Activity activity, LifeHoldable lifeHolder, String roomId, String showId) {
        super(activity);
        this.lifeHolder = lifeHolder;
        this.roomId = roomId;
        setTitle(R.string.hani_connect_apply);
        // Shows a count of zero until the request in setState answers.
        setMessage(activity.getString(R.string.hani_connect_wait_count, 0));
    }

    /** invited: the viewer was invited; online: already linked; hoster: the anchor. */
    public void setState(boolean invited, boolean online, boolean hoster) {
        // The apply button is added only when the user is neither online nor the hoster; a linked
        // viewer or the anchor sees the count alone.
        if (!online && !hoster) {
            setButton(BUTTON_POSITIVE, getContext().getString(R.string.hani_connect_apply), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CmpDispatcher.getInstance().sendEvent(new OnConnectMenuClickCmpEvent());
                }
            });
        }
        new ConnectWaitListEntityRequest(roomId, 0, 20).holdBy(lifeHolder).post(new ResponseCallback<ConnectWaitListEntity>() {
            @Override
            public void onSuccess(ConnectWaitListEntity data) {
                // A null at any level counts as zero, so a response without data shows 0;
                // otherwise the count is the size of the returned wait list.
                int count = data == null || data.getData() == null || data.getData().getWait_list() == null ? 0 : data.getData().getWait_list().size();
                setMessage(getContext().getString(R.string.hani_connect_wait_count, count));
            }
        });
    }
}

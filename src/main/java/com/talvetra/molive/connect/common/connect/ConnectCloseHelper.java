package com.talvetra.molive.connect.common.connect;

import com.talvetra.molive.api.ConnectCloseRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.foundation.log.Logger;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;

/**
 * Ends a user's own link or application from wherever they decide it.
 */
public final class ConnectCloseHelper {
    private ConnectCloseHelper() {
    }

    /** Ends the user's link (reason: why, for the log) and puts their status back to normal. */
    public static void closeConnect(AbsLiveController controller, StatusHolder statusHolder, String momoId, String reason) {
        Logger.i("connect", "close connect " + momoId + ": " + reason);
        // The request is sent without waiting, and the status is back to Normal at once. Reason 1
        // is the user leaving; false matches the viewer's own close in ConnectHelper.
        new ConnectCloseRequest(controller.getLiveData().getRoomId(), momoId, false, 1).holdBy(controller).postHeadSafe(new ResponseCallback());
        statusHolder.setStatus(StatusHolder.Status.Normal);
    }
}

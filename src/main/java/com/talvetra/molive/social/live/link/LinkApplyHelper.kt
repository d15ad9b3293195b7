package com.talvetra.molive.social.live.link

import com.talvetra.molive.api.ConnectCancelApplyRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.connect.common.connect.StatusHolder

/**
 * A viewer's application to link.
 */
object LinkApplyHelper {
    /** The viewer takes back their application in this room (made from this source). */
    @JvmStatic
    fun cancelApply(roomId: String?, src: String?, holder: StatusHolder?) {
        // The reply is not awaited: the status below resets right after posting, even if the
        // cancel later fails.
        ConnectCancelApplyRequest(roomId, src).postHeadSafe(ResponseCallback<BaseApiBean>())
        // A null holder only skips the reset.
        holder?.status = StatusHolder.Status.Normal
    }
}

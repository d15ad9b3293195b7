/*
 * Response callback for the cross-server mute request whose overrides only delegate to
 * ResponseCallback, so it keeps the base success and error handling unchanged.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean

class MuteCrossServerCallback internal constructor() : ResponseCallback<BaseApiBean>() {
    override fun onSuccess(t: BaseApiBean?) {
        super.onSuccess(t)
    }

    override fun onError(e: Int, error: String?) {
        super.onError(e, error)
    }
}

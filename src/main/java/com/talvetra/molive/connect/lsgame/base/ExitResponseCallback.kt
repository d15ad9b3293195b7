/*
 * Ignores a successful exit response; on error the base handling runs first, then the error
 * message is shown as a toast.
 */
package com.talvetra.molive.connect.lsgame.base

import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.foundation.util.ToastUtils

class ExitResponseCallback internal constructor(): ResponseCallback<BaseApiBean>() {
    override fun onSuccess(bean: BaseApiBean) {

    }

    override fun onError(ec: Int, em: String) {
        super.onError(ec, em)
        ToastUtils.show(em)

    }
}

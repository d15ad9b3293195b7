package com.talvetra.molive.connect.multiroom.anchor.link

import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean

// Runs the callback once the request finishes, whether it succeeded or failed.
open class ActionResponseCallback constructor(private val callback: (() -> Unit)?) : ResponseCallback<BaseApiBean>() {
    /**
     * The callback runs after the base handling on both failure and success, so callers cannot
     * tell which one happened. A null callback is skipped.
     */
    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
        if (callback != null)
            callback()
    }

    override fun onSuccess(bean: BaseApiBean?) {
        super.onSuccess(bean)
        if (callback != null)
            callback()
    }

    /** After either, once the request is done. */
    open fun onFinaly() {
    }

    override fun onFinish() {
        super.onFinish()
        onFinaly()
    }
}

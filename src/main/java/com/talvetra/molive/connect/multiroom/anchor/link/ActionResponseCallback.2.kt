/*
 * On a successful response, runs the parent class's success handling first and then the optional
 * callback, if one was given.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean

class ActionResponseCallback(private val callback: (() -> Unit)?) : ResponseCallback<BaseApiBean>() {
    override fun onSuccess(bean: BaseApiBean?) {
        super.onSuccess(bean)
        callback?.invoke()
    }
}

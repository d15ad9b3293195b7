/*
 * Callback for requests whose response is ignored: both overrides only run the base
 * ResponseCallback handling.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean

/*
* 不处理数据，直接透传
* */
class PassThroughResponseCallback: ResponseCallback<BaseApiBean>() {

    override fun onSuccess(t: BaseApiBean?) {
        super.onSuccess(t)
    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
    }
}

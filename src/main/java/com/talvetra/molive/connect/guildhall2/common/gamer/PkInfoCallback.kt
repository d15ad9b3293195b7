/*
 * Adapts a lambda to a PK info ResponseCallback: success runs base handling, then passes the
 * possibly null data to it; errors only run base handling.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.GuildHallPKInfo

class PkInfoCallback(
    private val callback: (GuildHallPKInfo?) -> Unit
) : ResponseCallback<GuildHallPKInfo>() {

    override fun onSuccess(data: GuildHallPKInfo?) {
        super.onSuccess(data)
        callback(data)
    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
    }

}

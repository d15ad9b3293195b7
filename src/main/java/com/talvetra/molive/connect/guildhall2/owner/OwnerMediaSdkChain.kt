/*
 * Media chain that can suppress incoming media: while blocked, onMediaData returns before the base
 * chain sees the data. setBlocked turns this on or off.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.app.Activity
import com.talvetra.molive.mediasdk.chains.BaseMediaChain
import com.talvetra.molive.mediasdk.data.MediaData
import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate

class OwnerMediaSdkChain(context: Activity?, mediaSdkTemplate: MediaSdkTemplate<MediaSdkChainData>) : BaseMediaChain<MediaSdkChainData>(context, mediaSdkTemplate) {
    /**
     * Starts unblocked.
     */
    private var blocked = false

    override fun onMediaData(data: MediaData) {
        if (blocked) return
        super.onMediaData(data)
    }

    fun setBlocked(blocked: Boolean) {
        this.blocked = blocked
    }
}

/*
 * View cache observer for a media wrapper. After the superclass handling, it skips empty values
 * and parses the rest as Long, and non-numeric text yields null.
 */
package com.talvetra.molive.connect.guildhall2.common

import android.text.TextUtils
import com.talvetra.molive.connect.guildhall2.common.manager.ViewCacheObserver
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

class MediaWrapperValueListener(private val mediaWrapper: MediaWrapper?) : ViewCacheObserver() {
    override fun onValueChanged(value: String?, keyRes: Int) {
        super.onValueChanged(value, keyRes)
        if (TextUtils.isEmpty(value)) {
            return
        }
        value?.toLongOrNull()?.let {
        }
    }
}

/*
 * Forwards cache values to a publisher after the superclass handling. Empty values are skipped,
 * and numeric text is parsed to Long and passed to applyValue. Unparsable text or a null publisher
 * does nothing.
 */
package com.talvetra.molive.connect.guildhall2.common

import android.text.TextUtils
import com.talvetra.molive.connect.guildhall2.common.manager.ViewCacheObserver
import com.talvetra.molive.livesdk.publisher.host.PublisherHost

class PublisherValueListener(private val publisher: PublisherHost?) : ViewCacheObserver() {
    override fun onValueChanged(value: String?, keyRes: Int) {
        super.onValueChanged(value, keyRes)
        if (TextUtils.isEmpty(value)) {
            return
        }
        value?.toLongOrNull()?.let {
            publisher?.applyValue(it)
        }
    }
}

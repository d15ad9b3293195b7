/*
 * Runs a callback through a DataThrottler with an 800 delay. Only the callback from the first
 * postCallback is kept, because the throttler is created once and then reused.
 */
package com.talvetra.molive.connect.guildhall2.common

import com.talvetra.molive.foundation.throttle.DataThrottler

class DelayedCallbackTimer {

    private var timer: DataThrottler<Long>? = null

    fun cancel() {
        timer?.reset()
    }

    fun postCallback(callBack: () -> Unit) {
        if (timer == null) {
            timer = DebounceTask(callBack, 800)
        }
        timer?.addData(0)
    }

    /**
     * 收到数据时执行回调
     */
    class DebounceTask(
        private val callBack: () -> Unit,
        delay: Long
    ) : DataThrottler<Long>(delay) {

        override fun pushData(data: Long) {
            callBack()
        }
    }
}

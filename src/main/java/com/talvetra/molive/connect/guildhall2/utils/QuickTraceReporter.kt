/*
 * Forwards type, content and isKeepInMap unchanged to the QuickTraceManager singleton; @JvmStatic
 * lets Java call reportQuickTrace without going through Companion.
 */
package com.talvetra.molive.connect.guildhall2.utils

import com.talvetra.molive.statistic.quicktrace.QuickTraceManager
import kotlin.jvm.JvmStatic

/**
 *
 * 上报quicktrace指令
 */
class QuickTraceReporter {

    companion object {

        @JvmStatic
        fun reportQuickTrace(type: String, content: String?, isKeepInMap: Boolean) {
            QuickTraceManager.getInstance().report(type, content, isKeepInMap)
        }
    }

}

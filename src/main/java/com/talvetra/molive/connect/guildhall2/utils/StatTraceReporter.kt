/*
 * Supplies trace type names, converts objects to JSON text, and reports trace maps through the
 * TraceHelper singleton.
 */
package com.talvetra.molive.connect.guildhall2.utils

import com.talvetra.molive.foundation.util.json.JsonParser2
import com.talvetra.molive.statistic.trace.helper.TraceHelper

object StatTraceReporter {
    private const val STAR_TYPE = "STAR"
    private const val GIFT_TYPE = "GIFT"
    private const val DEFAULT_TYPE = "DEFAULT"
    @JvmStatic
    val giftType: String
        get() = GIFT_TYPE

    @JvmStatic
    val defaultType: String
        get() = DEFAULT_TYPE

    /**
     * A null input or any exception from JsonParser2 yields an empty string, so callers never
     * receive a serialization exception.
     */
    fun toJson(o: Any?): String {
        if (o == null)
            return ""
        var json = ""
        try {
            json = JsonParser2.getInstance().toJson(o)
        } catch (ignore: Exception) {
        }

        return json
    }

    fun reportTrace(sType: String, taskTrace: Map<String, Any?>) {
        // Reports taskTrace under sType on a trace obtained for the current trace id.
        TraceHelper.getInstance().obtainTrace(13, TraceHelper.getInstance().getTraceId(), "").report(sType, taskTrace, false)
    }
}

package com.talvetra.molive.connect.lsgame.event

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent
import org.json.JSONObject

/**
 * A call of the viewer's game page to the app's game bridge: its action (the bridge method), JSON
 * parameters and callback.
 */
class OnLSGameCallEvent(private val action: String?, private val params: JSONObject?, private val callback: String?) : BaseCmpEvent {
    /**
     * Any of the three may be null; the event hands them on as it got them, without checks.
     */
    fun getAction(): String? = action
    fun getParams(): JSONObject? = params
    fun getCallback(): String? = callback
}

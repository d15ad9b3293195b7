/*
 * Lifecycle contract for the guild hall audience view: start, stop and room id, on top of IView.
 */
package com.talvetra.molive.connect.guildhall.audience

import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.connect.guildhall.common.GuildHallView

interface GuildHallAudienceLifecycle : IView, GuildHallView {
    fun onStart()
    fun onStop()
    fun getRoomId(): String
}

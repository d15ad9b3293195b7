/*
 * Window data source for master publisher windows, built by PublisherClicker from the room holder
 * and its live data.
 */
package com.talvetra.molive.connect.flashchat.clicker.window

import android.text.TextUtils
import com.talvetra.molive.gui.activities.live.base.LiveData
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.base.ITemplate.Role
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource

class LiveTemplateParams(private val params: LiveRoomHolder, private val liveData: LiveData) : WindowDataSource {
    override fun getRole(): Role = params.role

    override fun isSelectedStar(starId: String?) = TextUtils.equals(liveData.starId, starId)

    /**
     * Fixed answers that ignore live data: always online and never the host.
     */
    override fun isOnline() = true

    override fun isHoster() = false

    fun getProfile() = liveData.profile
}

/*
 * Supplies the flash-chat factories for FlashChatClickerBase: a DefaultTemplate presenter, a
 * FlashChatClicker manager and a WindowParams data source built over the room holder and its live
 * data. WindowParams reports the holder's role, checks the selected star against the live data,
 * and gives fixed answers for the operate and hoster checks.
 */
package com.talvetra.molive.connect.flashchat.clicker.sdk

import android.text.TextUtils
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.connect.flashchat.clicker.FlashChatClicker
import com.talvetra.molive.gui.activities.live.base.LiveData
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickManager
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickPresenter
import com.talvetra.molive.livesdk.template.base.clicker.action.DefaultTemplate
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource

class FlashChatTemplate : FlashChatClickerBase<WindowData>() {

    override fun createTemplate(): ClickPresenter<WindowView<WindowData>>? {
        // Receives the wrapper held at the moment initialize runs; if onMediaWrapperReady has not
        // fired yet, that value is null.
        return DefaultTemplate(getParams(), getMediaWrapper())
    }

    override fun createWindowData(): WindowDataSource? {
        val params = getParams()
        val liveData = params?.liveActivity?.liveData
        // Null when params is unset or the holder has no live activity or live data; the handler
        // then gets a null data source and clickWindow does nothing.
        return if (params == null || liveData == null) null else WindowParams(params, liveData)
    }

    override fun createClicker(): ClickManager? {
        return FlashChatClicker()
    }

    class WindowParams internal constructor(private val params: LiveRoomHolder, private val liveData: LiveData) : WindowDataSource {

        override fun getRole(): ITemplate.Role {
            return params.role
        }

        override fun isSelectedStar(starId: String?): Boolean {
            return TextUtils.equals(liveData.selectedStarId, starId)
        }

        /**
         * Always true, and isHoster always false, regardless of connection state or the live
         * data's hoster flag.
         */
        override fun canOperate(): Boolean {
            return true
        }

        override fun isHoster(): Boolean {
            return false
        }

        val profile: RoomProfile.DataEntity?
            get() = liveData.profile

    }

}

/*
 * Clicker for a connected slaver publisher: it pairs a FlashChatClicker manager with a
 * ConnectTemplate presenter and builds a window data source from the room's live data.
 */
package com.talvetra.molive.connect.flashchat.clicker.window

import android.text.TextUtils
import com.talvetra.molive.api.beans.RoomProfile.DataEntity
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.flashchat.clicker.FlashChatClicker
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.livesdk.template.base.ITemplate.Role
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickHandler
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickManager
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickPresenter
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource

open class ConnectClicker(private val mPublisher: SlaverPublisher, private val statusHolder: StatusHolder) : BaseClicker<SlaverPublisher, WindowData>() {

    override fun createPresenter(): ClickManager = FlashChatClicker()

    /**
     * Called from initialize after the holder is stored, so getParams is set here when binding
     * goes through ClickerObserver.
     */
    override fun createTemplate(): ClickPresenter<WindowView<WindowData>> {
        return ConnectTemplate(this, getParams(), mPublisher, statusHolder) as ClickPresenter<WindowView<WindowData>>
    }

    /**
     * Returns null when no holder is stored yet or the holder's activity has no live data.
     * Otherwise the anonymous source reads role, selected star and host flag on every call, so
     * later changes to those objects show through.
     */
    override fun createParams(): WindowDataSource? {
        val liveData = getParams()?.liveActivity?.liveData
        val params = getParams()
        return if (params == null || liveData == null) {
            null
        } else object : WindowDataSource {
            override fun getRole(): Role {
                return params.role
            }

            override fun isSelectedStar(starId: String?): Boolean {
                return TextUtils.equals(liveData.starId, starId)
            }

            /**
             * Online state comes from the slaver publisher, while LiveTemplateParams always
             * reports true.
             */
            override fun isOnline(): Boolean {
                return mPublisher.isOnline
            }

            override fun isHoster(): Boolean {
                return liveData.isHoster
            }

            fun getProfile(): DataEntity? {
                return liveData.profile
            }
        }
    }

    /**
     * The handler set by initialize, or null before binding.
     */
    fun getClickHandler(): ClickHandler? {
        return getConnectWindowClicker()
    }

    fun getPublisher(): SlaverPublisher {
        return mPublisher
    }
}

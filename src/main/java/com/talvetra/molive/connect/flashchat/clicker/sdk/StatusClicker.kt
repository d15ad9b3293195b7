/*
 * Variant of FlashChatClickerBase whose presenter turns a window click into an
 * OnFlashChatPrepareApplyEvent carrying the window position, instead of acting on the window
 * itself. Its data source allows operating windows only while the media wrapper reports a
 * connection, and it takes the hoster flag from the live data. The StatusHolder given to the
 * constructor is passed to the presenter's ClickerBase.
 */
package com.talvetra.molive.connect.flashchat.clicker.sdk

import android.text.TextUtils
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.flashchat.clicker.FlashChatClicker
import com.talvetra.molive.connect.flashchat.events.OnFlashChatPrepareApplyEvent
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickHandler
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickManager
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickPresenter
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickerBase
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

open class StatusClicker(private val statusHolder: StatusHolder) : FlashChatClickerBase<WindowData>() {

    override fun createTemplate(): ClickPresenter<WindowView<WindowData>>? {
        // The wrapper is passed as a lambda, so it is read on each call and picks up a wrapper
        // stored by onMediaWrapperReady after initialize has run.
        return PrepareApplyWindow(this, getParams(), { getMediaWrapper() }, statusHolder)
    }

    class PrepareApplyWindow(
            private val outer: StatusClicker,
            params: LiveRoomHolder?,
            mediaWrapperSupplier: () -> MediaWrapper?, statusHolder: StatusHolder) : ClickerBase(params, mediaWrapperSupplier, statusHolder) {
        /**
         * This override checks neither role nor canOperate itself, and it sends
         * windowView.position rather than the SparseArray key.
         */
        override fun onWindowClick(windowView: WindowView<*>, windowData: WindowDataSource) {
            EventCenter.post(
                    OnFlashChatPrepareApplyEvent(
                            windowView.position,
                            2
                    )
            )
        }
    }

    override fun createWindowData(): WindowDataSource? {
        val params = getParams()
        val liveData = params?.liveActivity?.liveData
        // Null when params, the live activity or the live data is missing, as in
        // FlashChatTemplate.
        return if (params == null || liveData == null) null
        else object : WindowDataSource {

            override fun getRole(): ITemplate.Role {
                return params.role
            }

            override fun isSelectedStar(starId: String?): Boolean {
                return TextUtils.equals(liveData.selectedStarId, starId)
            }

            override fun canOperate(): Boolean {
                // False while no wrapper is set, so windows cannot be operated before
                // onMediaWrapperReady.
                return getMediaWrapper()?.isConnected ?: false
            }

            override fun isHoster(): Boolean {
                return liveData.isHoster
            }

            val profile: RoomProfile.DataEntity?
                get() = liveData.profile
        }
    }

    override fun createClicker(): ClickManager? {
        return FlashChatClicker()
    }

    /**
     * Public access to the handler, which stays null until onInitialize has run initialize.
     */
    fun getConnectWindowClicker(): ClickHandler? {
        return getClickHandler()
    }
}

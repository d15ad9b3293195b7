/*
 * Keeps a game session's room data and component binding, and sends an exit request when the
 * network drops. Contract setters fill the shared GameState. bindComponent attaches the component,
 * builds the start helper and registers a connectivity receiver. onRelease clears the state, shows
 * the super web view again and unregisters that receiver. Subclasses supply the game type sent in
 * the exit request.
 */
package com.talvetra.molive.connect.lsgame.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talvetra.molive.AppManager
import com.talvetra.molive.api.LSGameSendExitRequest
import com.talvetra.molive.api.beans.ProductListItem
import com.talvetra.molive.api.beans.RoomProfile.DataEntity
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.lsgame.common.LSGameStartHelper
import com.talvetra.molive.connect.lsgame.state.GameState
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.component.mainsuperwebactivity.event.SuperWebViewVisableEvent
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder

abstract class LSGameBasePresenter(
        private var containerView: WindowContainerView?,
        private var liveViewHolder: PhoneLiveViewHolder?
): LSGameViewContract {
    /**
     * The same instance is handed to LSGameStartHelper in bindComponent, so values set here are
     * visible to the helper.
     */
    protected val dataHolder: GameState = GameState()

    private var component: AbsComponent<*>? = null
    protected var helper: LSGameStartHelper? = null

    var isPaused: Boolean = false

    var isNetworkChanged: Boolean = false

    abstract fun getGameType(): String

    val container: WindowContainerView? get() = containerView
    fun getComponent(): AbsComponent<*>? = component

    val distChannel: String = "mg-dist"

    fun onGameQuit() {
        // Profile stays null until setRoomData runs, and then the room id passed to the request is
        // null too.
        val roomId = dataHolder.profile?.roomid
        val req = LSGameSendExitRequest(roomId, getGameType())
            .holdBy(component as LifeHoldable?)
        req.post(ExitResponseCallback())
    }

    override fun setProductItem(item: ProductListItem?) {
        dataHolder.productItem = item
    }

    override fun setRoomData(data: DataEntity) {
        dataHolder.profile = data
    }

    override fun bindComponent(component: AbsComponent<*>) {
        this.component = component
        this.helper = LSGameStartHelper(component, dataHolder)
        // Clears the mark left by onGameExit, so a new binding starts unmarked.
        this.isNetworkChanged = false

        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        AppManager.getInstance().getContext().registerReceiver(networkReceiver, filter)
    }

    override fun setRoomIds(webUrl: String?, luaUrl: String?) {
        dataHolder.webUrl = webUrl
        dataHolder.luaUrl = luaUrl
    }

    override fun onRelease() {
        dataHolder.reset()
        isNetworkChanged = false
        CmpDispatcher.getInstance().sendEvent(SuperWebViewVisableEvent(true))
        // Unregisters the receiver that bindComponent registered, so bindComponent must have run
        // before onRelease.
        AppManager.getInstance().getContext().unregisterReceiver(networkReceiver)
    }

    open fun hideSuperWeb() {
        CmpDispatcher.getInstance().sendEvent(SuperWebViewVisableEvent(false))
    }

    open fun onGameExit() {
        isNetworkChanged = true
    }
    // 网络不可用时退出游戏
    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Runs on every connectivity change but acts only when no network is available; the
            // flag is set before the exit request is posted.
            if (!ScreenUtils.isNetworkAvailable()) {
                onGameExit()
                onGameQuit()
            }
        }
    }
}

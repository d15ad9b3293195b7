/*
 * Serves as the anchor-side connect-mode entry for LSGame. It pairs ConnectMode.LSGame with
 * LiveMode.LSGame and creates an LSGameAnchorController with no face-gift info. Construction
 * registers two subscribers, and release unregisters both. The first forwards every server
 * game-control message to components through the dispatcher and, for message type 1, hands this
 * creator to the mode callbacks. The second opens an anchor confirm dialog when one specific goto
 * key arrives.
 */
package com.talvetra.molive.connect.lsgame.controller

import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.common.mode.LiveConnectMode
import com.talvetra.molive.connect.common.mode.ModeCallbacks
import com.talvetra.molive.connect.constant.ConnectMode
import com.talvetra.molive.connect.lsgame.common.AnchorConfirmDialog
import com.talvetra.molive.connect.lsgame.event.OnLSGameControlEvent
import com.talvetra.molive.foundation.eventcenter.event.LiveEventGotoEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.LiveEventGotoSubscriber
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import org.json.JSONObject

class LSGameAnchorModeCreator : LiveConnectMode<LSGameAnchorController> {


    constructor(connectManager: ModeCallbacks?) : super(connectManager)

    override fun getConnectMode(): ConnectMode {
        return ConnectMode.LSGame
    }

    override fun isSupport(): Boolean {
        return false
    }

    override fun getLiveMode(): ILiveActivity.LiveMode {
        return ILiveActivity.LiveMode.LSGame
    }

    override fun createController(liveActivity: ILiveActivity?): LSGameAnchorController? {
        return LSGameAnchorController(liveActivity, null)
    }

    override fun release() {
        // Unregisters both subscribers that init registered; until then they keep receiving
        // events.
        super.release()
        listener.unregister()
        confirmListener.unregister()
    }

    //监听服务端下发的游戏控制消息
    private val listener = object : EventSubscriber3<PbRoomLsGameControl>() {
        override fun onEventMainThread(e: PbRoomLsGameControl) {
            //将控制消息转发给游戏组件
            CmpDispatcher.getInstance().sendEvent(OnLSGameControlEvent(e))
            // Only type 1 reaches the callbacks; every other type is still forwarded above but
            // triggers nothing here.
            when (e.msg.type) {
                1 -> {
                    // Passes this creator itself, not a controller, to the mode callbacks.
                    callbacks?.onEvent(this@LSGameAnchorModeCreator)
                }
            }
        }
    }

    // The server asks the anchor to agree to a game a viewer's gift starts: a goto of the room
    // whose params are the confirm dialog's data.
    private val confirmListener = object : LiveEventGotoSubscriber() {
        override fun onEventMainThread(event: LiveEventGotoEvent) {
            if ("goto_lsgame_anchor_confirm" == event.gotoKey) {
                // Without an activity to host it, the dialog is skipped silently.
                val activity = liveActivity?.nomalActivity ?: return
                // gotoJson must parse as JSON or the JSONObject constructor throws; a missing
                // params key makes optString return its default instead of throwing.
                AnchorConfirmDialog(activity, JSONObject(event.gotoJson).optString("params")).show()
            }
        }
    }

    /**
     * Placed after both property initializers, so Kotlin has already built the subscribers when
     * they are registered, because initializers and init blocks run in declaration order.
     */
    init {
        listener.register()
        confirmListener.register()
    }
}

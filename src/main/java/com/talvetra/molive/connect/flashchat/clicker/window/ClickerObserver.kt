/*
 * Binds a BaseClicker to the room when this state observer is bound, and tears it down on unbind.
 * onBind stores the window array on the clicker, builds a FlashChatClickHandler from the room's
 * activity, runs initialize, and then gives the handler the views. Both mute subscribers are
 * registered even when params or publisher is null.
 */
package com.talvetra.molive.connect.flashchat.clicker.window

import android.util.SparseArray
import com.talvetra.molive.connect.flashchat.clicker.FlashChatClickHandler
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.publisher.Publisher
import com.talvetra.molive.livesdk.template.observer.base.StateObserver

class ClickerObserver(val outer: BaseClicker<*, *>) : StateObserver<Publisher>() {
    private var slaveMuteSubscriber = SlaveMuteSubscriber(this)
    private var muteFixSubscriber = MuteFixSubscriber(this)

    override fun onBind(params: LiveRoomHolder?, publisher: Publisher?, array: SparseArray<WindowView<WindowData>>?) {
        params?.apply {
            publisher?.let {
                outer.setItems(array)
                val clicker = FlashChatClickHandler(activity)
                outer.initialize(this, clicker)
                outer.getConnectWindowClicker()?.setWindowViews(array)
            }
        }
        slaveMuteSubscriber.register()
        muteFixSubscriber.register()
    }

    override fun onUnbind() {
        super.onUnbind()
        // Destroys the handler created in onBind; does nothing if binding never created one.
        outer.getConnectWindowClicker()?.destroy()
        slaveMuteSubscriber.unregister()
        muteFixSubscriber.unregister()
    }
}

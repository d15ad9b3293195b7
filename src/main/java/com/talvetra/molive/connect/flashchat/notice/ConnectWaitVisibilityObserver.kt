/*
 * Hides a connection wait window while a publisher observer is bound and restores it on unbind.
 * onBind records the window's visibility and hides the window only if it was visible. onUnbind
 * writes the recorded value back and clears it, so an unbind without a prior bind leaves the
 * window alone.
 */
package com.talvetra.molive.connect.flashchat.notice

import android.util.SparseArray
import android.view.View
import com.talvetra.molive.connect.baseconnect.ConnectWaitWindowView
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.publisher.Publisher
import com.talvetra.molive.livesdk.template.observer.base.EventObserver
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider
import com.talvetra.molive.livesdk.template.observer.base.StateObserver

// 绑定时隐藏等待窗口并记录其可见性，解绑时恢复
class ConnectWaitVisibilityObserver<T : Publisher?> constructor(val waitWindow: ConnectWaitWindowView?) : ObserverProvider<T> {


    /**
     * Holds the visibility captured at bind. Null means there is nothing to restore, which is also
     * the case when waitWindow is null.
     */
    private var savedVisibility: Int? = null

    private val observer = object : StateObserver<T>() {
        override fun onUnbind() {
            super.onUnbind()
            if (savedVisibility != null) {
                waitWindow?.visibility = savedVisibility!!
            }

            savedVisibility = null
        }

        override fun onBind(connectLogicBeanHolder: LiveRoomHolder?, publisher: T?, windowViewHolder: SparseArray<WindowView<WindowData>>?) {
            super.onBind(connectLogicBeanHolder, publisher, windowViewHolder)

            savedVisibility = waitWindow?.visibility

            // A window that is already GONE or INVISIBLE is recorded but left unchanged, so unbind
            // restores that same state.
            if (savedVisibility == View.VISIBLE) {
                waitWindow?.visibility =View.GONE
            }

        }


    }


    override fun getObserver(): EventObserver<T> {
        return observer
    }
}

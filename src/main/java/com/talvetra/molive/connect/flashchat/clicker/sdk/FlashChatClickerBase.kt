/*
 * Binds a set of live-room window views to a click handler, a click manager and a presenter that
 * subclasses supply, and routes mute updates to the current user's own window. The nested
 * ClickerObserver drives the lifecycle: onInitialize stores the window views, builds a
 * FlashChatClickHandler and calls initialize, which creates the data source, manager and presenter
 * in that order and wires each into the next. onMediaWrapperReady stores the wrapper and onRelease
 * clears the handler. Two event subscribers, registered in onInitialize and unregistered in
 * onRelease, push server mute changes and mute-fix events into the presenter for the own window,
 * found by matching the account id against each view's starId.
 */
package com.talvetra.molive.connect.flashchat.clicker.sdk

import android.text.TextUtils
import android.util.SparseArray
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.flashchat.clicker.FlashChatClicker
import com.talvetra.molive.connect.flashchat.clicker.FlashChatClickHandler
import com.talvetra.molive.foundation.eventcenter.event.MuteFixEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkSetSlaveMute
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber2
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickHandler
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickManager
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickPresenter
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource
import com.talvetra.molive.livesdk.template.observer.base.EventObserver
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver
import com.talvetra.molive.livesdk.template.observer.base.ListObserver
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider
import com.talvetra.molive.livesdk.template.observer.base.StateObserver
import com.talvetra.molive.livesdk.template.observer.core.StateObserverSource
import com.talvetra.molive.livesdk.template.observer.base.WindowObserver
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

/**
 * Every field starts null and is filled by ClickerObserver callbacks; readers null-check them, so
 * calls made before onInitialize do nothing.
 */
abstract class FlashChatClickerBase<D : WindowData> : ObserverProvider<MediaWrapper>, WindowObserver<D> {
    private var clicker: ClickManager? = null
    private var connectWindowClicker: ClickHandler? = null
    private var mediaWrapper: MediaWrapper? = null
    private var observer: ClickerObserver = ClickerObserver(this)
    private var params: LiveRoomHolder? = null
    private var template: ClickPresenter<WindowView<WindowData>>? = null
    private var windowData: WindowDataSource? = null
    private var windowViews: SparseArray<WindowView<WindowData>>? = null

    /**
     * The cast requires the object returned by stateObserver to also implement EventObserver; an
     * override returning anything else throws ClassCastException here.
     */
    open val windowObserver: EventObserver
        get() = stateObserver as EventObserver

    open val stateObserver: StateObserverSource<MediaWrapper>
        get() = observer

    abstract fun createTemplate(): ClickPresenter<WindowView<WindowData>>?

    abstract fun createWindowData(): WindowDataSource?

    abstract fun createClicker(): ClickManager?

    open fun createListObserver(): LinkObserver<D> {
        return object : ListObserver<D>() {
            override fun onListChanged(data: List<D>?) {
                // After the base handling, hands the handler the current window views; this does
                // nothing while getClickHandler is still null, before initialize has run.
                super.onListChanged(data)
                val clickHandler = getClickHandler()
                clickHandler?.setWindowViews(getWindowViews())
            }
        }
    }

    // Returns the window whose star id matches the given one.
    open fun findWindowByStarId(starId: String?): WindowView<WindowData>? {
        // Linear scan over the values in index order, so the first match wins; TextUtils.equals
        // treats two nulls as equal, so a null starId matches a view whose starId is null. Returns
        // null when no views are set.
        val windowViews = windowViews
        if (windowViews != null) {
            val count = windowViews.size()

            for (i in 0 until count) {
                windowViews.keyAt(i)
                val view = windowViews.valueAt(i)
                if (TextUtils.equals(view.starId, starId)) {
                    return view
                }
            }
        }

        return null
    }

    fun clickWindow(index: Int) {
        // index is a SparseArray key, not a position: with keys {0, 2}, clickWindow(1) gets null
        // and does nothing.
        val view = windowViews?.get(index)
        val windowData = windowData
        if (view != null && windowData != null) {
            val clickManager = clicker
            // Only a FlashChatClicker receives the update; both subclasses here create one, but
            // any other ClickManager would be skipped.
            if (clickManager is FlashChatClicker) {
                clickManager.onWindowUpdated(view, windowData)
            }
        }
    }

    protected fun setWindowViews(windowViews: SparseArray<WindowView<WindowData>>?) {
        this.windowViews = windowViews
    }

    /**
     * Order matters: params is stored first because createWindowData reads getParams, then each
     * created object is handed on (data source and manager to the handler, presenter to the
     * manager). A null from any factory is passed on as null.
     */
    fun initialize(mParams: LiveRoomHolder, connectWindowClicker: ClickHandler) {
        this.params = mParams
        this.connectWindowClicker = connectWindowClicker
        windowData = createWindowData()
        connectWindowClicker.setWindowDataSource(windowData)
        clicker = createClicker()
        connectWindowClicker.setClickManager(clicker)
        template = createTemplate()
        clicker?.setPresenter(template)
    }

    protected fun setMediaWrapper(mediaWrapper: MediaWrapper?) {
        this.mediaWrapper = mediaWrapper
    }

    fun setWindowMuted(starId: String?, mute: Int) {
        val window = findWindowByStarId(starId)
        if (window != null) {
            // mute == 0 picks the first label and any other value, such as 1 or -1, picks the
            // second; nothing is shown when no window carries starId.
            val text = if (mute == 0) {
                "静音"
            } else {
                "取消静音"
            }
            clicker?.showMuteState(text, window, windowData)
        }
    }

    protected fun getTemplate(): ClickPresenter<WindowView<WindowData>>? = template

    protected fun getClickHandler(): ClickHandler? = connectWindowClicker

    protected fun getWindowData(): WindowDataSource? = windowData

    protected fun getParams(): LiveRoomHolder? = params

    protected fun getWindowViews(): SparseArray<WindowView<WindowData>>? = windowViews

    protected fun getMediaWrapper(): MediaWrapper? = mediaWrapper

    // Refreshes the current user's own window while it is linked.
    open fun refreshSelfWindow() {
        val window = findWindowByStarId(AccountManager.getMomoId())
        if (window != null && ConnectUtils.isLinked(window.userId)) {
            // Uses the window's own muteType with false as the last argument, whereas the
            // slave-mute path passes the server-sent type with true.
            template?.updateWindowMute(window, windowData, window.muteType, false)
        }
    }

    /**
     * Holds the outer instance so lifecycle callbacks can drive it; both subscribers are built in
     * init, so they exist before any callback runs.
     */
    class ClickerObserver(private val outer: FlashChatClickerBase<*>) : StateObserver<MediaWrapper>() {
        private var muteFixSubscriber: MuteFixSubscriber
        private var slaveMuteSubscriber: SlaveMuteSubscriber

        override fun onRelease() {
            super.onRelease()
            outer.getClickHandler()?.clear()
            // Unregisters the two subscribers registered in onInitialize, so no mute events reach
            // the outer instance after release.
            slaveMuteSubscriber.unregister()
            muteFixSubscriber.unregister()
        }

        override fun onInitialize(params: LiveRoomHolder?, mediaWrapper: MediaWrapper?, windowViews: SparseArray<WindowView<WindowData>>?) {
            if (params != null) {
                // params.activity must be non-null or the !! throws. The handler's views are set
                // only after initialize, because getClickHandler returns null until then.
                outer.setWindowViews(windowViews)
                val clickHandler = FlashChatClickHandler(params.activity!!)
                outer.initialize(params, clickHandler)
                outer.getClickHandler()?.setWindowViews(windowViews)
            }
            // Subscribers register even when params is null; events then find no window views, and
            // findWindowByStarId drops them.
            slaveMuteSubscriber.register()
            muteFixSubscriber.register()
        }

        override fun onMediaWrapperReady(mediaWrapper: MediaWrapper?) {
            super.onMediaWrapperReady(mediaWrapper)
            // Stored for getMediaWrapper, which the subclasses' presenters and data sources read.
            outer.setMediaWrapper(mediaWrapper)
        }

        init {
            slaveMuteSubscriber = SlaveMuteSubscriber(this)
            muteFixSubscriber = MuteFixSubscriber(this)
        }

        internal class SlaveMuteSubscriber constructor(clickerObserver: ClickerObserver) : EventSubscriber3<PbAllDayRoomLinkSetSlaveMute>() {
            private var outer: ClickerObserver = clickerObserver

            public override fun onEventMainThread(param: PbAllDayRoomLinkSetSlaveMute) {
                // Skips messages without msg; otherwise it applies the server type to the own
                // window with true, without the linked check that refreshSelfWindow makes.
                if (param.msg != null) {
                    val type = param.msg.type
                    val ownerWindow = outer.outer.findWindowByStarId(AccountManager.getMomoId())
                    if (ownerWindow != null) {
                        outer.outer.getTemplate()?.updateWindowMute(ownerWindow, outer.outer.getWindowData(), type, true)
                    }
                }
            }
        }

        internal class MuteFixSubscriber constructor(clickerObserver: ClickerObserver) : EventSubscriber2() {
            private var outer: ClickerObserver = clickerObserver

            public override fun onEventMainThread(param: MuteFixEvent) {
                // A MuteFixEvent re-applies the own window's mute state.
                outer.outer.refreshSelfWindow()
            }
        }
    }
}

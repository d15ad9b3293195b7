/*
 * Base for clickers that link a click handler, a click manager and a click presenter for one set
 * of window views, and that react to mute changes on those windows. A ClickerObserver, returned by
 * getObserver, stores the window array with setItems and then calls initialize. initialize asks
 * the subclass for a data source, a manager and a template, in that order, and hands them to the
 * ClickHandler. Lookups by star id, mute updates and item refreshes all read the shared items
 * array and templateParams, so they find nothing until that binding has run.
 */
package com.talvetra.molive.connect.flashchat.clicker.window

import android.text.TextUtils
import android.util.SparseArray
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.connect.flashchat.clicker.FlashChatClicker
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.publisher.Publisher
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickHandler
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickManager
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickPresenter
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource
import com.talvetra.molive.livesdk.template.observer.base.EventObserver
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver
import com.talvetra.molive.livesdk.template.observer.base.ListObserver
import com.talvetra.molive.livesdk.template.observer.base.ObserverProvider
import com.talvetra.molive.livesdk.layouter.adapter.WindowUpdatable
import com.talvetra.molive.livesdk.template.observer.base.WindowObserver

abstract class BaseClicker<T : Publisher, D : WindowData> : ObserverProvider<T>, WindowObserver<D> {
    private var params: LiveRoomHolder? = null
    private var connectWindowClicker: ClickHandler? = null
    private var templateParams: WindowDataSource? = null
    private var presenter: ClickManager? = null
    private var template: ClickPresenter<WindowView<WindowData>>? = null
    /**
     * Window views keyed by index, stored by ClickerObserver on bind and read by every lookup
     * here.
     */
    private var items: SparseArray<WindowView<WindowData>>? = null
    /**
     * Created with the instance, so getObserver returns the same observer before and after
     * initialize.
     */
    private var observer = ClickerObserver(this)

    /**
     * Scans the sparse array's values in storage order and returns the first view whose starId
     * matches via TextUtils.equals, so a null id matches a null starId. An empty or unset array
     * returns null.
     */
    open fun findByStarId(starId: String?): WindowView<WindowData>? {
        items?.apply {
            for (i in 0..size() - 1) {
                val item = valueAt(i)
                if (TextUtils.equals(item.starId, starId)) {
                    return item
                }
            }
        }
        return null
    }

    abstract fun createTemplate(): ClickPresenter<WindowView<WindowData>>

    internal fun setItems(items: SparseArray<WindowView<WindowData>>?) {
        this.items = items
    }

    /**
     * Looks the view up by key, not by position. It is forwarded only when the view and the data
     * source both exist and the manager is a FlashChatClicker; otherwise nothing happens.
     */
    fun refreshItem(index: Int) {
        val item = items?.get(index)
        templateParams?.let {
            if (null != item) {
                if (presenter is FlashChatClicker) {
                    (presenter as FlashChatClicker).onWindowUpdated(item, it)
                }
            }
        }
    }

    /**
     * Order matters: createParams and createTemplate read the holder stored just above, and the
     * manager must be set before setClickPresenter is called on it.
     */
    fun initialize(mParams: LiveRoomHolder, connectWindowClicker: ClickHandler) {
        this.params = mParams
        this.connectWindowClicker = connectWindowClicker
        val watchTemplateParams = createParams()
        this.templateParams = watchTemplateParams
        // A null data source from createParams is passed on unchanged.
        connectWindowClicker.setWindowData(watchTemplateParams)
        val presenter = createPresenter()
        this.presenter = presenter
        connectWindowClicker.setClickManager(presenter)
        val template = createTemplate()
        this.template = template
        this.presenter?.setClickPresenter(template as ClickPresenter<WindowUpdatable>)
    }

    /**
     * A mute of 0 picks the mute label and any other value the unmute label. An unmatched starId
     * skips the call.
     */
    fun setMuteState(starId: String?, mute: Int) {
        findByStarId(starId)?.let {
            val type = if (mute == 0) "静音" else "取消静音"
            presenter?.onMuteChanged(type, it, templateParams)
        }
    }

    abstract fun createParams(): WindowDataSource?

    abstract fun createPresenter(): ClickManager

    internal fun getParams(): LiveRoomHolder? {
        return params
    }

    internal fun getConnectWindowClicker(): ClickHandler? {
        return connectWindowClicker
    }

    internal fun getTemplateParams(): WindowDataSource? {
        return templateParams
    }

    internal fun getTemplate(): ClickPresenter<WindowView<WindowData>>? {
        return template
    }

    internal fun getItems(): SparseArray<WindowView<WindowData>>? {
        return items
    }

    // Reapplies the mute state of the current user's own window.
    open fun refreshSelf() {
        // Only a window that ConnectUtils.isMuted reports as muted is re-sent, reusing its own
        // muteType with false as the last flag, while SlaveMuteSubscriber passes true.
        findByStarId(AccountManager.getMomoId())?.let {
            if (ConnectUtils.isMuted(it.muteType)) {
                template?.updateMute(it, templateParams, it.muteType, false)
            }
        }
    }

    override fun getObserver(): EventObserver<T>? {
        return observer as EventObserver<T>
    }

    override fun getClickerObserver(): EventObserver<*>? {
        return getObserver()
    }

    /**
     * Each data update runs the base list handling first, then gives the click handler the current
     * items array so it works on the same views.
     */
    override fun createListObserver(): LinkObserver? {
        return object : ListObserver<D>() {
            override fun onDataUpdate(dataG: List<out WindowData>?) {
                super.onDataUpdate(dataG)
                connectWindowClicker?.setWindowViews(items)
            }
        }
    }

}

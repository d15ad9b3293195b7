package com.talvetra.molive.livesdk.template.fulltime.slaver.plugin

import android.view.View
import com.talvetra.molive.connect.baseconnect.ConnectWaitWindowView
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.observer.base.LinkObserver
import com.talvetra.molive.mediasdk.template.MediaSdkTemplate
import com.talvetra.molive.mediasdk.template.startApplyConnect

/**
 * A viewer's link button (the wait window, P: the link's publisher): added to the link's template,
 * it shows while the viewer isn't linked, and a tap prepares and then asks to link for the viewer
 * of this role.
 */
abstract class SlaverPlugin<P>(
    private val view: ConnectWaitWindowView?,
    private val role: Int,
    val holder: StatusHolder?
) : LinkObserver {
    private var template: MediaSdkTemplate<*>? = null
    private var roomHolder: LiveRoomHolder? = null
    private var publisher: P? = null

    /** The plugin joins the link's template (in this room, with this publisher, if linked). */
    fun attach(template: MediaSdkTemplate<*>, roomHolder: LiveRoomHolder?, publisher: P?) {
        this.template = template
        this.roomHolder = roomHolder
        this.publisher = publisher
        view?.setOnClickListener { onPrepare() }
        holder?.setStatusChangeListener { _, status -> updateView(status) }
        // The view matches the current status at once, not only after the next change.
        holder?.let { updateView(it.status) }
    }

    private fun updateView(status: StatusHolder.Status?) {
        // Hidden only while Connected; any other status, or none, shows it.
        view?.visibility = if (status == StatusHolder.Status.Connected) View.GONE else View.VISIBLE
    }

    /** The viewer tapped: what the link needs is checked, then the viewer links. */
    open fun onPrepare() {
        // No room holder means the tap does nothing.
        roomHolder?.let { onLink(it, publisher) }
    }

    /** The viewer asks to link (not linked or invited yet: an application for any seat). */
    open fun onLink(params: LiveRoomHolder, wrapper: P?) {
        val status = holder?.status
        // Only from Normal or Invited; in any other status, such as Apply or Connected, a tap
        // sends nothing.
        if (status == StatusHolder.Status.Normal || status == StatusHolder.Status.Invited) {
            template?.let { startApplyConnect(it, "apply", -1) }
        }
    }

    /** Whether the link dialog offers to connect. */
    open fun isConnectEnabled(): Boolean = true

    override fun release() {
        // Detaches from the view and holder so neither calls back into a released plugin.
        view?.setOnClickListener(null)
        holder?.setStatusChangeListener(null)
    }
}

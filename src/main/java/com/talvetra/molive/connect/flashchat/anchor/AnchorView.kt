/*
 * Supplies the Android views that a flash chat notice presenter needs, taken from a
 * PhoneLiveViewHolder. It also forwards link state and stop requests to a FlashChatAnchorCallback.
 * Each accessor handles a null holder, link manager or listener by returning null or doing
 * nothing.
 */
package com.talvetra.molive.connect.flashchat.anchor

import android.view.View
import android.widget.FrameLayout
import com.talvetra.molive.api.beans.FlashChatCommonNoticeDataFactory
import com.talvetra.molive.connect.flashchat.util.FlashChatLogger
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter
import com.talvetra.molive.connect.flashchat.notice.BaseFlashChatNoticePresenter
import com.talvetra.molive.connect.flashchat.notice.SimpleNoticeCallback
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder

class AnchorView(private val viewHolder: PhoneLiveViewHolder?, private val linkManager: BaseLinkLayouter?, private val listener: FlashChatAnchorCallback?) : BaseFlashChatNoticePresenter() {
    private var container: FrameLayout? = null
    override fun getContainer(): FrameLayout? {
        // The frame is built once and cached. If the holder or its layoutMedia is null, the frame
        // is still cached but never attached; -1 for both sizes is MATCH_PARENT.
        if (container == null) {
            // Created lazily and attached full-size to the media layout
            val layout = FrameLayout(ScreenUtils.getContext())
            viewHolder?.layoutMedia?.addView(layout, FrameLayout.LayoutParams(-1, -1))
            container = layout
        }
        return container
    }

    override fun onLinkStateChanged(status: Int) {
        listener?.onStatusChanged(status)
    }

    override fun getWindowContainer(): WindowContainerView? = viewHolder?.windowContainerView

    override fun getRootView(): View? {
        return viewHolder?.rootContentView
    }

    fun stopLive() {
        FlashChatLogger.logAndTrace("Anchor stopLive.")
        // Only confirm reaches the listener's stopLive, and cancel does nothing here.
        showCommonNoticeDialog(FlashChatCommonNoticeDataFactory.create("确定要停止接单吗？", "取消", "确认"), object : SimpleNoticeCallback() {
            override fun onConfirm() {
                getListener()?.stopLive()
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Stops at once with no dialog; the presenter calls this for type 1 punish notices.
     */
    fun endLive() {
        listener?.stopLive()
    }

    fun getLinkManager() = linkManager

    fun getListener() = listener
}

/*
 * Supplies the audience-side flash-chat notice presenter with its views and forwards link
 * callbacks to an optional listener. getContainer lazily creates one parent-filling FrameLayout
 * inside the view holder's media layout and caches it in layout. Status changes and flash-chat
 * events pass to the listener unchanged, and are dropped when it is null.
 */
package com.talvetra.molive.connect.flashchat.audience

import android.widget.FrameLayout
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter
import com.talvetra.molive.connect.flashchat.notice.BaseFlashChatNoticePresenter
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder

class AudienceContainer(private val viewHolder: PhoneLiveViewHolder?, private val link: BaseLinkLayouter, private val listener: FlashChatAudienceContract?) : BaseFlashChatNoticePresenter() {

    override fun getContainer(): FrameLayout {
            // Only the first call creates and caches the frame, so it is attached just once; with
            // no view holder or media layout it is cached unattached.
            if (layout == null) {
                FrameLayout(ScreenUtils.getContext()).apply {
                    viewHolder?.layoutMedia?.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    layout = this
                }
            }
            return layout!!
        }
    private var layout: FrameLayout? = null

    override fun getWindowContainer(): WindowContainerView? {
        return viewHolder?.windowContainerView
    }

    override fun onLinkStateChanged(status: Int) {
        listener?.onStatusChanged(status)
    }

    fun dispatchEvent(appId: String, gid: Int) {
        listener?.onFlashChatEvent(appId, gid)
    }

    fun getLink(): BaseLinkLayouter {
        return link
    }
}

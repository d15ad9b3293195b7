/*
 * Floating apply-link button for flash chat, added once to the live room's flash-chat frame above
 * the tool bar. showFlashChat inflates it and starts a handler loop that replays the tip marquee
 * every ten seconds, and hideFlashChat detaches the view and cancels that loop. The status and the
 * wait-list URL arrive through the FlashChatView callbacks, and together they decide what a tap
 * does.
 */
package com.talvetra.molive.connect.flashchat.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.beans.LinkStatusBean
import com.talvetra.molive.connect.flashchat.component.FlashChatView
import com.talvetra.molive.connect.flashchat.events.OnFlashChatPrepareApplyEvent
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.sdk.R

class FlashChatApplyLinkView(
    private val context: Context,
    private val isAnchor: Boolean,
    private val viewHolder: PhoneLiveViewHolder
) : Handler.Callback, View.OnClickListener, FlashChatView {
    private var applyLinkView: View? = null
    private var tipView: FlashChatMarqueeView? = null
    private val handler = Handler(Looper.getMainLooper(), this)
    /**
     * Kept until a non-null URL replaces it, and used as the target when the button is tapped.
     */
    private var gotoUrl = ""
    private var waiting = false
    override fun showFlashChat() {
        if (applyLinkView == null) {
            applyLinkView = LayoutInflater.from(context).inflate(R.layout.hani_flash_chat_apply_link_view_layout, null)
            // The bottom margin adds the tool bar's height as measured at this moment, so the
            // button sits 20 dp above it; a later height change does not move it.
            val layoutParams = FrameLayout.LayoutParams(ScreenUtils.dpToPx(109f), ScreenUtils.dpToPx(32f)).apply {
                gravity = (Gravity.BOTTOM or Gravity.END)
                rightMargin = ScreenUtils.dpToPx(10f)
                bottomMargin = ScreenUtils.dpToPx(20f) + viewHolder.llToolRoot.height
            }
            val flashChatUILayout = viewHolder.flashChatUILayout
            (flashChatUILayout.view as FrameLayout).addView(applyLinkView, layoutParams)
            applyLinkView?.setOnClickListener(this)
            tipView = applyLinkView?.findViewById(R.id.apply_link_tip_tv)
            tipView?.setMarqueeRepeatLimit(1)
            // Starts the marquee loop that handleMessage keeps going.
            handler.sendEmptyMessage(0)
        }
    }

    override fun showLinkStatus(status: LinkStatusBean) {
        tipView?.setMarqueeText(status.text)
        waiting = status.waiting
    }

    override fun showWaitListGoto(url: String?) {

        url?.let {
            this.gotoUrl = url
        }
    }

    override fun hideFlashChat() {
        if (applyLinkView != null) {
            val flashChatUILayout = viewHolder.flashChatUILayout
            (flashChatUILayout.view as FrameLayout?)?.removeView(applyLinkView)
            applyLinkView = null
        }
        // Clears every pending marquee message, which ends the ten-second loop even if the view
        // was never shown.
        handler.removeCallbacksAndMessages(null)
        waiting = false
    }

    override fun handleMessage(msg: Message): Boolean {
        tipView?.startScroll()
        // Re-posts itself, so the scroll repeats every 10 000 ms until hideFlashChat removes the
        // messages.
        handler.sendEmptyMessageDelayed(0, 10 * 1000L)
        return true
    }

    override fun onClick(v: View?) {
        MomoAutoTrackerHelper.trackViewOnClick(v)
        // The anchor always opens the URL; an audience member opens it only while waiting, and
        // otherwise posts a prepare-apply event.
        if (isAnchor) {
            InnerGoto.execute(gotoUrl, context)
        } else {
            if (waiting) {
                InnerGoto.execute(gotoUrl, context)
            } else {
                EventCenter.post(OnFlashChatPrepareApplyEvent(1, 2))
            }
        }
    }

}

/*
 * Shows the flash chat online count as a small view at the bottom of the holder's flash chat
 * frame, and opens the online list through InnerGoto when tapped. show inflates and adds the view
 * once, seeds the count from the room profile and starts listening to the bullet list's layout
 * passes. hide reverses those steps and clears the view, so a later show builds it again. On each
 * global layout the bottom margin is recomputed from the bullet list and tool row heights.
 */
package com.talvetra.molive.connect.flashchat.online

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.sdk.R

class FlashChatOnlineViewImpl(
    private val context: Context,
    private val holder: PhoneLiveViewHolder,
) : FlashChatOnlineView, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Non-null only between show and hide. It also serves as the flag that keeps show from adding
     * a second copy.
     */
    private var onlineView: View? = null

    private var onlineCountText: TextView? = null

    /**
     * Empty means there is no target, and onClick then skips navigation.
     */
    private var onlineListGoto = ""

    override fun getAnchorView(): View? {
        return onlineView
    }

    override fun setOnlineCount(i: Int) {
        onlineCountText?.let {
            // Example: 120 displays as 99+ and 99 displays as 99; zero and negative values print
            // as they are.
            it.text = if (i > 99) "99+" else i.toString()
        }
    }

    override fun show(roomProfile: RoomProfile.DataEntity) {
        if (onlineView == null) {
            onlineView = LayoutInflater.from(context)
                .inflate(R.layout.hani_flash_chat_online_user_layout, null)
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(26f))
            lp.gravity = Gravity.BOTTOM
            lp.leftMargin = ScreenUtils.dpToPx(10f)
            // The starting margin of minus 26 dp, equal to the view's height, puts the view just
            // below the frame's bottom edge until the first onGlobalLayout sets the real margin.
            lp.bottomMargin = -ScreenUtils.dpToPx(26f)
            holder.flashChatUILayout.getView<FrameLayout>().addView(onlineView, lp)

            onlineCountText = onlineView?.findViewById(R.id.flash_chat_online_count_tv)
            setOnlineCount(roomProfile.getOnline())

            onlineView?.setOnClickListener(this)

            // Listening on the bullet list lets changes in its size move the badge. hide must
            // remove this same listener.
            holder.bulletListView.viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
    }

    override fun setOnlineListGoto(onlineListGoto: String) {
        this.onlineListGoto = onlineListGoto
    }

    override fun hide() {
        if (onlineView != null) {
            // Removed before the view is dropped, so onGlobalLayout stops running for this object
            // after hide.
            holder.bulletListView.viewTreeObserver?.removeOnGlobalLayoutListener(this)

            holder.flashChatUILayout.getView<FrameLayout>()?.removeView(onlineView)
            onlineView = null
        }
    }

    override fun onClick(v: View?) {
        MomoAutoTrackerHelper.trackViewOnClick(v)

        if (!TextUtils.isEmpty(onlineListGoto)) {
            InnerGoto.execute(onlineListGoto, context)
        }
    }

    override fun onGlobalLayout() {
        val lp: FrameLayout.LayoutParams? = onlineView?.layoutParams as? FrameLayout.LayoutParams
        lp?.let {
            // Example: a 300 px bullet list, a 120 px tool row and 26 dp of 78 px at density 3
            // give a 498 px margin.
            val bottomMargin = holder.bulletListView.height + holder.llToolRoot.height + ScreenUtils.dpToPx(26f)
            // Set only when it moves: setting the params asks for another layout pass.
            if (it.bottomMargin != bottomMargin) {
                it.bottomMargin = bottomMargin
                onlineView?.layoutParams = it
            }
        }
    }
}

/*
 * A tip popup holding a text, an arrow image and a confirm button inside a constraint layout. The
 * init block inflates the layout once and caches the three views. show then rewrites their
 * constraints from a TipParams, measures the text and places the window beside the anchor view in
 * window coordinates. Tapping confirm records the click and dismisses, which fires any dismiss
 * listener the caller has set.
 */
package com.talvetra.molive.connect.flashchat.c

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.common.view.popupwindow.BasePopupWindow
import com.talvetra.molive.gui.common.view.popupwindow.TipParams
import com.talvetra.molive.sdk.R

class TipPopupWindow(private val activity: Activity) : BasePopupWindow(activity) {

    private lateinit var arrowView: ImageView
    private lateinit var tipText: TextView
    private lateinit var confirmText: TextView

    init {
        contentView = LayoutInflater.from(activity)
            .inflate(R.layout.hani_full_screen_tip_window_layout, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        animationStyle = 0
        setType(1)
        // Each lookup is asserted non-null, so construction fails if the layout lacks one of these
        // ids.
        tipText = contentView.findViewById<TextView>(R.id.tip_tv)!!
        arrowView = contentView.findViewById<ImageView>(R.id.tip_bottom_arrow_img)!!
        confirmText = contentView.findViewById<TextView>(R.id.tip_confirm_tv)!!
        confirmText.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            dismiss()
        }

    }

    /**
     * When the tip sits above the anchor, the arrow is chained below the text and points down;
     * otherwise it sits above and points up. START pins the arrow to the text's left edge with a
     * 16dp inset, and any other gravity pins it to the right edge. The opposite constraint is set
     * to UNSET because one window is reused across steps, and stale constraints from an earlier
     * show would otherwise remain.
     */
    private fun layoutArrow(data: TipParams) {
        val layoutParams = arrowView.layoutParams as ConstraintLayout.LayoutParams
        if (data.isTopShow()) {
            layoutParams.topToBottom = tipText.id
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            arrowView.setImageResource(R.drawable.hani_util_tips_icon_down)
        } else {
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomToTop = tipText.id
            arrowView.setImageResource(R.drawable.hani_util_tips_icon_up)
        }
        if (data.getArrowGravity() == Gravity.START) {
            layoutParams.leftToLeft = tipText.id
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
            layoutParams.leftMargin = ScreenUtils.dpToPx(16f)
        } else {
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            layoutParams.rightToRight = tipText.id
            layoutParams.rightMargin = ScreenUtils.dpToPx(16f)
        }
        arrowView.layoutParams = layoutParams
    }

    /**
     * With the confirm button on top, the text gets a 45dp top margin to leave room above it;
     * otherwise it gets 9dp.
     */
    private fun layoutTipText(data: TipParams) {
        val layoutParams = tipText.layoutParams as ConstraintLayout.LayoutParams
        if (data.getConfirmGravity() == Gravity.TOP) {
            layoutParams.topMargin = ScreenUtils.dpToPx(45f)
        } else {
            layoutParams.topMargin = ScreenUtils.dpToPx(9f)
        }
        tipText.layoutParams = layoutParams
    }

    /**
     * With TOP, the confirm button hangs above the text with a 15dp gap; otherwise it sits below
     * with 16dp. Both margins are reset each time because the window is reused.
     */
    private fun layoutConfirm(data: TipParams) {
        val layoutParams = confirmText.layoutParams as ConstraintLayout.LayoutParams
        if (data.getConfirmGravity() == Gravity.TOP) {
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomToTop = tipText.id
            layoutParams.bottomMargin = ScreenUtils.dpToPx(15f)
            layoutParams.topMargin = 0
        } else {
            layoutParams.topToBottom = tipText.id
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomMargin = 0
            layoutParams.topMargin = ScreenUtils.dpToPx(16f)
        }
        confirmText.layoutParams = layoutParams
    }

    /**
     * 展示弹窗
     */
    fun show(data: TipParams) {
        // Without an anchor, nothing is laid out or shown.
        data.getAnchor() ?: return
        layoutArrow(data)
        layoutTipText(data)
        layoutConfirm(data)
        tipText.text = data.getTip()
        // measure(0, 0) uses unspecified specs, so the text reports its natural size. The popup's
        // size is estimated from the text alone.
        tipText.measure(0, 0)

        val layoutParams = tipText.layoutParams as ConstraintLayout.LayoutParams
        // This is the 45dp or 9dp top margin set by layoutTipText, subtracted when placing above
        // so that the space is cleared.
        val margin = layoutParams.topMargin
        val popupWidth = tipText.measuredWidth
        val popupHeight = tipText.measuredHeight

        val t = data.getAnchor()
        val targetWidth = t.measuredWidth
        val targetHeight = t.measuredHeight

        val spaceY = ScreenUtils.dpToPx(16f)

        // 求目标view的左上角坐标
        val location = IntArray(2)
        data.getAnchor().getLocationInWindow(location)

        // 求弹窗的左上角坐标
        val x: Int = if (data.getArrowGravity() == Gravity.END) {
             location[0] + targetWidth - popupWidth
        } else {
             location[0]
        }

        // Example at density 3: an anchor at y=800, a text height of 60, a 9dp margin (27px) and a
        // 16dp gap (48px) give 800-60-27-48=665 above. Below, the result is the anchor's y plus
        // its height plus 48.
        val y: Int = if (data.isTopShow()) {
            location[1] - popupHeight - margin - spaceY
        } else {
            location[1] + targetHeight + spaceY
        }

        // 考虑用户偏移量
        val disX = data.getOffsetX()
        val disY = data.getOffsetY()

        // With NO_GRAVITY, the coordinates are absolute in the window, and the caller's offsets
        // are added last.
        showAtLocation(data.getAnchor(), Gravity.NO_GRAVITY, x + disX, y + disY)
    }

}

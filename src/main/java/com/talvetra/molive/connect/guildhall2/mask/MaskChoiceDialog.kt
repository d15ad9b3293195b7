/*
 * A bottom-anchored dialog where the user picks one of three connection modes from image buttons
 * and then confirms. Each button sits in a MaskNode with its normal and selected drawables and a
 * link type, and setting the node's selected flag repaints the button. Item clicks and
 * selectByLinkType keep at most one node selected. The confirm button passes that node's link type
 * to the listener set through setOnSelectedListener.
 */
package com.talvetra.molive.connect.guildhall2.mask

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.common.view.dialog.BaseDialog
import com.talvetra.molive.sdk.R

/**
 * 连线方式选择弹窗（匿名 / 视频 / 语音）
 * */
class MaskChoiceDialog constructor(context: Context) : BaseDialog(context, R.style.CustomDialog) {
    /**
     * These lookups run on first access and need the content view that init sets, so nothing may
     * touch them before setContentView.
     */
    private val anonymityView by lazy { findViewById<ImageView>(R.id.iv_anonymity) }
    private val videoView by lazy { findViewById<ImageView>(R.id.iv_video) }
    private val audioView by lazy { findViewById<ImageView>(R.id.iv_audio) }
    private val connectButton by lazy { findViewById<TextView>(R.id.btn_connect_ok) }
    /**
     * List order fixes the indices that item clicks use: 0 is anonymity with link type 3, 1 is
     * video with 1, and 2 is audio with 2.
     */
    private val maskNodes by lazy {
        listOf(
            MaskNode(
                anonymityView, R.drawable.hani_guild_hall_mask_none_normal, R.drawable.hani_guild_hall_mask_none_select,
                3
            ),
            MaskNode(
                videoView, R.drawable.hani_guild_hall_mask_video_normal, R.drawable.hani_guild_hall_mask_video_select,
                1
            ),
            MaskNode(
                audioView, R.drawable.hani_guild_hall_mask_audio_normal, R.drawable.hani_guild_hall_mask_audio_select,
                2
            ),
        )
    }
    private var onSelectedListener: ((linkType: Int) -> Unit)? = null

    init {
        setContentView(R.layout.hani_layout_guild_hall_mask_choice_dialog)
        // The dialog is full width, 270 dp high and pinned to the bottom of the screen.
        window?.apply {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ScreenUtils.dpToPx(270f)
            attributes.gravity = Gravity.BOTTOM
        }

        maskNodes.forEachIndexed { index, maskNode ->
            maskNode.btn.setOnClickListener(ItemClickListener(index, this))
        }

        connectButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MomoAutoTrackerHelper.trackViewOnClick(v)
                // The first selected node wins; with no selection a toast is shown and the
                // listener is not called.
                val maskNode = maskNodes.firstOrNull(MaskNode::selected)
                if (maskNode == null) {
                    ToastUtils.show("请至少选中一个")
                    return
                }
                onSelectedListener?.invoke(maskNode.linkType)
            }
        })
    }

    /**
     * Every node is cleared before the one at index is selected, so only one button ever looks
     * selected.
     */
    private fun selectNode(index: Int) {
        maskNodes.forEach { it.selected = false }
        maskNodes[index].selected = true
    }

    /**
     * A null type leaves the current state alone, and an unmatched type clears all nodes, so
     * confirming then shows the toast; for example, 2 selects the audio node.
     */
    fun selectByLinkType(lType: Int?) {
        if (lType == null) return
        maskNodes.forEach { it.selected = false }
        maskNodes.firstOrNull { it.linkType == lType }?.selected = true
    }

    fun setOnSelectedListener(function: (linkType: Int) -> Unit) {
        onSelectedListener = function
    }

    /**
     * It keeps the node index, so one listener class serves all three buttons.
     */
    private class ItemClickListener constructor(
        private val index: Int,
        private val dialog: MaskChoiceDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            MomoAutoTrackerHelper.trackViewOnClick(v)
            dialog.selectNode(index)
        }
    }

    data class MaskNode constructor(
        val btn: ImageView,
        private val icon_normal: Int,
        private val icon_select: Int,
        val linkType: Int
    ) {
        /**
         * Only the setter repaints, and the initial false does not run it, so buttons keep their
         * layout images until the first set. True uses the select icon and one border drawable;
         * false uses the normal icon and another.
         */
        var selected: Boolean = false
            set(value) {
                field = value
                if (value) {
                    btn.setImageResource(icon_select)
                    btn.setBackgroundResource(R.drawable.hani_shape_round_19000000_with_border_f31c97)
                } else {
                    btn.setImageResource(icon_normal)
                    btn.setBackgroundResource(R.drawable.hani_shape_round_19000000_with_border_26ffffff)
                }
            }
    }
}

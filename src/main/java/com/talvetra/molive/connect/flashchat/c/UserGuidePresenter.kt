/*
 * Implements the flash-chat guide view as an overlay inflated into the holder's guide layout, plus
 * tip popups shown one step at a time. Each show method runs only while its preference flag is
 * still true, shows the overlay, and chains its steps through the popup's dismiss listener. It
 * clears the flag once the first step is started. Detach removes the overlay and drops the popup
 * after clearing its listener, so no later step starts.
 */
package com.talvetra.molive.connect.flashchat.c

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow

import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.flashchat.events.FlashChatUserGuideCall
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.popupwindow.TipParams
import com.talvetra.molive.preference.PreferenceUtils
import com.talvetra.molive.sdk.R

class UserGuidePresenter(
    private val activity: Activity,
    private val viewHolder: PhoneLiveViewHolder,
    private val profile: RoomProfile.DataEntity
) : UserGuideView {

    /**
     * Null means not attached. attachView adds the overlay only while this is null, and detachView
     * sets it back to null.
     */
    private var guideView: View? = null
    private var popupWindow: TipPopupWindow? = null

    override fun attachView() {
        guideView ?: let {
            guideView = LayoutInflater.from(activity)
                .inflate(R.layout.hani_flash_chat_user_guide_view_layout, null)
            (viewHolder.flashChatUserGuideLayout.view as FrameLayout).addView(guideView)
            // setGuideVisible maps the flag inversely: true sets GONE and false sets VISIBLE. The
            // overlay therefore shows while a sequence runs and hides when the sequence ends or
            // stops early.
            setGuideVisible(true)
            // A click listener makes the overlay clickable, so it takes the taps aimed at the
            // views beneath it.
            guideView?.setOnClickListener(TrackClickListener)
        }
    }

    override fun detachView() {
        guideView?.let {
            val parent = viewHolder.flashChatUserGuideLayout.view as FrameLayout?
            parent?.removeView(it)
            guideView = null
        }
        // The listener is cleared before dismissing, so the dismiss does not start the next step
        // on a detached presenter.
        popupWindow?.setOnDismissListener(null)
        popupWindow?.dismiss()
        popupWindow = null
    }

    override fun showAnchorGuide() {
        // A missing key defaults to true and counts as the first time.
        val freshUser = PreferenceUtils.getBoolean("show_anchor_guide", true)
        if (!freshUser) return
        setGuideVisible(false)
        popupWindow?.dismiss()
        val data = listOf(
            UserGuideBean(1, "正在为您快速匹配用户", false, Gravity.END, Gravity.BOTTOM),
            UserGuideBean(2, "这里可以查看在线人数，点击可查看详情列表", true, Gravity.START, Gravity.BOTTOM)
        )
        showStep(data, 0)
        // The flag is written whether or not any step found an anchor, so a sequence that stops
        // early is not offered again.
        PreferenceUtils.putBoolean("show_anchor_guide", false)
    }

    override fun showAnchorLinkGuide() {
        val freshUser = PreferenceUtils.getBoolean("show_anchor_link_guide", true)
        if (!freshUser) return
        setGuideVisible(false)
        popupWindow?.dismiss()
        val data = listOf(
            UserGuideBean(3, "用户需在1分钟内关注你，否则断开聊天", false, Gravity.START, Gravity.BOTTOM),
            UserGuideBean(4, "用户可点击窗口切换视频问问他是否要开启视频吧", false, Gravity.END, Gravity.BOTTOM),
            UserGuideBean(5, "遇到讨厌的违规骚扰用户可以选择果断打断他", true, Gravity.END, Gravity.TOP)
        )
        showStep(data, 0)
        PreferenceUtils.putBoolean("show_anchor_link_guide", false)
    }

    override fun showSlaverLinkGuide() {
        // This runs after 1000 ms, and only if the overlay exists. With no overlay, nothing is
        // posted and the flag stays set.
        guideView?.postDelayed({
            val freshUser = PreferenceUtils.getBoolean("show_slaver_link_guide", true)
            if (!freshUser) return@postDelayed
            setGuideVisible(false)
            popupWindow?.dismiss()
            val starEntities = profile.stars
            // When the first star exists and is already followed, the follow step 6 is dropped and
            // only step 7 remains.
            val follow = starEntities != null && starEntities.isNotEmpty() && starEntities[0].isFollowed
            val data = if (follow) {
                listOf(
                    UserGuideBean(7, "你可点击窗口切换视频，点击试试看吧", false, Gravity.END, Gravity.BOTTOM)
                )
            } else {
                listOf(
                    UserGuideBean(6, "你需在1分钟结束前关注主播，否则会自动断开聊天", false, Gravity.START, Gravity.BOTTOM),
                    UserGuideBean(7, "你可点击窗口切换视频，点击试试看吧", false, Gravity.END, Gravity.BOTTOM)
                )
            }
            showStep(data, 0)
            PreferenceUtils.putBoolean("show_slaver_link_guide", false)
        }, 1000)
    }

    /**
     * Steps advance through recursion: each call points the shared popup's dismiss listener at
     * index + 1. For three steps, confirming shows 0, then 1, then 2. Index 3 passes the end and
     * hides the overlay.
     */
    private fun showStep(data: List<UserGuideBean>, index: Int) {
        if (index >= data.size) {
            setGuideVisible(true)
            return
        }
        if (popupWindow == null) {
            popupWindow = TipPopupWindow(activity)
        }
        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                showStep(data, index + 1)
            }
        })
        val item = data[index]
        val anchor =
            CmpDispatcher.getInstance().sendOrderCall(FlashChatUserGuideCall(item.anchorType)) as View?
        anchor ?: let {
            setGuideVisible(true)
            return
        }
        val record =
            TipParams.Builder().setAnchor(anchor)
                .setTip(item.tip)
                .setTopShow(item.isTopShow)
                .setArrowGravity(item.arrowGravity).setConfirmGravity(item.confirmGravity)
        popupWindow?.show(record.build())
    }

    private fun setGuideVisible(visible: Boolean) {
        guideView?.visibility = if (visible) View.GONE else View.VISIBLE
    }

}

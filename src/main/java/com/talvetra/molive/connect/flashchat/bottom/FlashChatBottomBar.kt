/*
 * Drives the flash-chat bottom button row, choosing one of three layouts: one for the anchor, one
 * for a viewer who is on the link, and one for all other viewers. updateSettings and
 * updateRedPacketGoto only store button data. setLinkingMomoId and clearLinkingUser change the
 * linked user and redraw through refreshMode. The click listeners set up in init read the fields
 * when tapped, then post events, jump through InnerGoto or finish the activity. The main-looper
 * handler queues delayed tips and red-packet animations, and release dismisses the popups and
 * drops every pending task.
 */
package com.talvetra.molive.connect.flashchat.bottom

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.ActivityBtnBean
import com.talvetra.molive.api.beans.FlashChatRoomConfig
import com.talvetra.molive.api.beans.FlashChatRoomSetting
import com.talvetra.molive.api.beans.RoomSettings.DataEntity.MenuGroupsEntity
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.flashchat.events.FlashChatExitEvent
import com.talvetra.molive.connect.flashchat.events.FlashChatLinkStateCall
import com.talvetra.molive.connect.flashchat.events.FlashChatStopLinkEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSwitchVideoEvent
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.LiveEventGotoEvent
import com.talvetra.molive.foundation.eventcenter.event.ShowGiftMenuEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateBeautyEvent
import com.talvetra.molive.foundation.innergoto.InnerGoto
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.gift.item.MoImageSVGALayout
import com.talvetra.molive.gui.common.view.genericmenu.GenericMenu
import com.talvetra.molive.gui.common.view.popupwindow.TipConfig
import com.talvetra.molive.gui.common.view.popupwindow.TipPopupWindow
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.statistic.trace.helper.TraceHelper

class FlashChatBottomBar(private val context: Context,
                         viewHolder: PhoneLiveViewHolder,
                         private val isAnchor: Boolean) {

    /**
     * quitView, moreMenuLayout, moreRoot and giftMenuLayout are the regular live controls. The
     * layouts hide them in FlashChat mode and show them in any other mode.
     */
    private val quitView: View? = viewHolder.menuQuit
    private val moreMenuLayout: View? = viewHolder.menuMoreLayout
    private val moreRoot: View? = viewHolder.moreRoot
    private val giftMenuLayout: View? = viewHolder.menuGiftLayout
    private val activityView: MoliveImageView? = viewHolder.fcActivity
    private val giftView: MoliveImageView? = viewHolder.fcGift
    /**
     * Internal rather than private, so ShowSvgaAnimListener can reach it through owner.bottomBar.
     */
    internal val redPacketView: MoImageSVGALayout? = viewHolder.fcRedPacket
    private val beautyView: ImageView? = viewHolder.fcBeauty
    private val moreView: FrameLayout? = viewHolder.fcMore
    private val quitTextView: TextView? = viewHolder.fcQuit
    /**
     * Built on the first non-empty showMoreMenu call, then reused with fresh data each time.
     */
    private var genericMenu: GenericMenu? = null
    /**
     * Momo id of the user currently on the link, with an empty string meaning nobody is linked. It
     * is compared with AccountManager.getMomoId() to pick the layout and the quit action.
     */
    private var linkingMomoId: String = ""
    /**
     * The first non-empty value wins, because both update methods write it only while it is still
     * empty.
     */
    private var redPacketGoto: String = ""
    private var activityBtn: ActivityBtnBean? = null
    private var giftBtn: ActivityBtnBean? = null
    private var moreMenuGroups: List<MenuGroupsEntity>? = null
    /**
     * Runs the delayed tip and animation tasks on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Also shows the activity tip, and its isShowing state stops a second tip from being queued.
     */
    private val redPacketPopup: TipPopupWindow = TipPopupWindow(context)

    init {
        // Each listener reads the fields at click time, so later updateSettings calls change the
        // targets without registering the listeners again.
        activityView?.setOnClickListener {
            InnerGoto.execute(activityBtn?.action, context)
            TraceHelper.getInstance().track(7, "flashChat.bottomBar.activity.clicked", activityBtn?.action
                    ?: "")
        }
        giftView?.setOnClickListener {
            EventCenter.post(ShowGiftMenuEvent())
            TraceHelper.getInstance().track(7, "flashChat.bottomBar.gift.clicked", giftBtn?.icon
                    ?: "")
        }
        redPacketView?.setOnClickListener {
            InnerGoto.execute(redPacketGoto, context)
            TraceHelper.getInstance().track(7, "flashChat.bottomBar.redPacketBtn.clicked", redPacketGoto)
        }
        beautyView?.setOnClickListener {
            if (isAnchor) {
                //主播点击美颜
                EventCenter.post(LiveEventGotoEvent(ScreenUtils.gotoUrl("decorate"), null))
            } else {
                // The cast to Int? lets a null reply fall through to UpdateBeautyEvent. Only a
                // result of 2 switches video.
                val linkState = CmpDispatcher.getInstance().sendCall(FlashChatLinkStateCall(AccountManager.getMomoId())) as Int?
                if (linkState == 2) {
                    EventCenter.post(OnFlashChatSwitchVideoEvent())
                } else {
                    EventCenter.post(UpdateBeautyEvent())
                }
            }
        }
        moreView?.setOnClickListener {
            showMoreMenu(moreMenuGroups)
        }
        quitTextView?.setOnClickListener {
            // With nobody linked, the anchor posts an exit event and a viewer leaves. With someone
            // linked, the anchor or the linked user stops the link and any other viewer leaves.
            if (TextUtils.isEmpty(linkingMomoId)) {
                if (isAnchor) {
                    //没有上麦主播点击退出
                    EventCenter.post(FlashChatExitEvent(true))
                } else {
                    //非上麦观众点击退出
                    (context as? Activity)?.finish()
                }
            } else {
                //当前用户和屏幕上的主播用户都可以点击
                if (isAnchor || TextUtils.equals(linkingMomoId, AccountManager.getMomoId())) {
                    EventCenter.post(FlashChatStopLinkEvent(isAnchor))
                } else {
                    (context as? Activity)?.finish()
                }
            }
            // Logs both flags as text, for example "isLinking === true isAnchor === false".
            TraceHelper.getInstance().track(7, "flashChat.bottomBar.quit.clicked", "isLinking === " + !TextUtils.isEmpty(linkingMomoId) + " isAnchor === " + isAnchor + "")
        }
    }

    /**
     * Returns early when nobody is linked, so there is no needless redraw. Otherwise it clears the
     * user and rebuilds for FlashChat mode.
     */
    fun clearLinkingUser() {
        if (TextUtils.isEmpty(linkingMomoId)) {
            return
        }
        linkingMomoId = ""
        refreshMode(LiveMode.FlashChat)
    }

    /**
     * A null config or field leaves the value as "", so a later settings or config call can still
     * fill it.
     */
    fun updateRedPacketGoto(config: FlashChatRoomConfig?) {
        if (TextUtils.isEmpty(redPacketGoto)) {
            redPacketGoto = config?.data?.redPacketGoto ?: ""
        }
    }

    /**
     * Overwrites the button beans and menu groups, even with null, but redraws nothing. The new
     * data shows only on the next refreshMode.
     */
    fun updateSettings(setting: FlashChatRoomSetting?) {
        activityBtn = setting?.data?.activityBtn
        giftBtn = setting?.data?.giftBtn
        if (TextUtils.isEmpty(redPacketGoto)) {
            redPacketGoto = setting?.data?.redPacketGoto ?: ""
        }
        moreMenuGroups = setting?.data?.more_menu_groups
    }

    /**
     * The anchor always gets the anchor layout. A viewer whose id equals linkingMomoId gets the
     * own-link layout whatever the mode. Everyone else gets the audience layout.
     */
    fun refreshMode(mode: LiveMode) {
        if (isAnchor) {
            applyAnchorLayout(mode)
        } else {
            if (TextUtils.equals(linkingMomoId, AccountManager.getMomoId())) {
                applyOwnLinkLayout()
            } else {
                applyAudienceLayout(mode)
            }
        }
    }

    /**
     * The same id returns without a redraw. Any new id, including "", rebuilds for FlashChat mode.
     */
    fun setLinkingMomoId(momoId: String) {
        if (TextUtils.equals(momoId, linkingMomoId)) {
            return
        }
        linkingMomoId = momoId
        refreshMode(LiveMode.FlashChat)
    }

    /**
     * The non-null assertion throws when the view holder has no fcQuit view.
     */
    fun getQuitButton(): View {
        return quitTextView!!
    }

    /**
     * Does not redraw, so the quit label keeps its last text until the next refreshMode.
     */
    fun release() {
        genericMenu?.dismiss()
        redPacketPopup.dismiss()
        handler.removeCallbacksAndMessages(null)
        linkingMomoId = ""
    }

    /**
     * Null or empty groups show nothing. The menu's click callback dismisses the menu.
     */
    private fun showMoreMenu(list: List<MenuGroupsEntity>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        if (genericMenu == null) {
            genericMenu = GenericMenu(context, FlashChatMenuClick(context as? Activity) {
                genericMenu?.dismiss()
            }, VideoModeMenu())
        }
        genericMenu?.setData(list)
        genericMenu?.showAt(moreView)
    }

    private fun applyAnchorLayout(mode: LiveMode) {
        // currentVisible is true only in FlashChat mode. It hides the regular controls and shows
        // the flash-chat buttons, and every other mode does the reverse.
        val currentVisible = mode == LiveMode.FlashChat
        quitView?.visibility = if (currentVisible) View.GONE else View.VISIBLE
        moreMenuLayout?.visibility = if (currentVisible) View.GONE else View.VISIBLE
        giftMenuLayout?.visibility = if (currentVisible) View.GONE else View.VISIBLE
        // The activity and gift buttons also need their bean. The icon is still set while the
        // button is hidden.
        activityView?.visibility = if (currentVisible && activityBtn != null) View.VISIBLE else View.GONE
        activityView?.setImageURI(UriUtils.parse(activityBtn?.icon))
        giftView?.visibility = if (currentVisible && giftBtn != null) View.VISIBLE else View.GONE
        giftView?.setImageURI(UriUtils.parse(giftBtn?.icon))
        // The anchor never sees the red-packet button.
        redPacketView?.visibility = View.GONE
        beautyView?.visibility = if (currentVisible) View.VISIBLE else View.GONE
        moreView?.visibility = if (currentVisible && !moreMenuGroups.isNullOrEmpty()) View.VISIBLE else View.GONE
        quitTextView?.visibility = if (currentVisible) View.VISIBLE else View.GONE
        quitTextView?.text = if (TextUtils.isEmpty(linkingMomoId)) "停止接单" else "挂断闪聊" //主播在线 显示"停止接单"; 主播上麦 显示"挂断闪聊"
        // Each anchor redraw may queue another activity tip.
        showActivityTips()
    }

    private fun applyAudienceLayout(mode: LiveMode) {
        val currentVisible = mode == LiveMode.FlashChat
        quitView?.visibility = if (currentVisible) View.GONE else View.VISIBLE
        moreRoot?.visibility = if (currentVisible) View.GONE else View.VISIBLE
        giftMenuLayout?.visibility = if (currentVisible) View.GONE else View.VISIBLE
        activityView?.visibility = if (currentVisible && activityBtn != null) View.VISIBLE else View.GONE
        activityView?.setImageURI(UriUtils.parse(activityBtn?.icon))
        giftView?.visibility = if (currentVisible && giftBtn != null) View.VISIBLE else View.GONE
        giftView?.setImageURI(UriUtils.parse(giftBtn?.icon))
        // Viewers see the red packet only in FlashChat mode and with a non-empty goto.
        redPacketView?.visibility = if (currentVisible && !TextUtils.isEmpty(redPacketGoto)) View.VISIBLE else View.GONE
        beautyView?.visibility = View.GONE
        moreView?.visibility = if (currentVisible && !moreMenuGroups.isNullOrEmpty()) View.VISIBLE else View.GONE
        quitTextView?.visibility = if (currentVisible) View.VISIBLE else View.GONE
        quitTextView?.text = "退出房间" //观众点击退出房间
        // Each audience redraw may queue another animation while the button is visible.
        showRedPacketAnim()
    }

    private fun showRedPacketAnim() {
        // Reads the visibility that applyAudienceLayout just set. For example, an empty
        // redPacketGoto makes the button GONE, and nothing is queued.
        if (redPacketView!!.visibility != View.VISIBLE) {
            return
        }
        // After 3000 ms, ShowSvgaRunnable runs with this bar as its owner.
        handler.postDelayed(ShowSvgaRunnable(this), 3000)
    }

    /**
     * Ignores the mode and leaves the regular live controls untouched. Each flash-chat button
     * depends only on whether its data is present.
     */
    private fun applyOwnLinkLayout() {
        activityView?.visibility = if (activityBtn != null) View.VISIBLE else View.GONE
        activityView?.setImageURI(UriUtils.parse(activityBtn?.icon))
        giftView?.visibility = if (giftBtn != null) View.VISIBLE else View.GONE
        giftView?.setImageURI(UriUtils.parse(giftBtn?.icon))
        redPacketView?.visibility = if (TextUtils.isEmpty(redPacketGoto)) View.GONE else View.VISIBLE
        beautyView?.visibility = View.VISIBLE
        moreView?.visibility = if (moreMenuGroups.isNullOrEmpty()) View.GONE else View.VISIBLE
        quitTextView?.visibility = View.VISIBLE
        quitTextView?.text = "挂断闪聊"
    }

    private fun showActivityTips() {
        // Needs a bean, no popup already showing, a non-empty tip and a positive countdown.
        val btnBean = activityBtn ?: return
        if (redPacketPopup.isShowing) {
            return
        }
        if (TextUtils.isEmpty(btnBean.tips) || btnBean.tipsCountDown <= 0) {
            return
        }
        // Runs 1000 ms later and reads activityBtn again at that moment, so a settings update in
        // between changes the text. The duration is tipsCountDown seconds, for example 3 gives
        // 3000 ms.
        handler.postDelayed({
            val popup = TipConfig.Builder()
                    .setAnchor(activityView)
                    .setContent(activityBtn?.tips ?: "")
                    .setDuration((activityBtn?.tipsCountDown ?: 0) * 1000L)
                    .setAutoDismiss(true)
                    .setMaxWidth(ScreenUtils.dpToPx(105f))
                    .setGravity(Gravity.LEFT)
                    .setOffset(-ScreenUtils.dpToPx(12f), ScreenUtils.dpToPx(5f))
            redPacketPopup.show(popup.build())
        }, 1000)
    }

}

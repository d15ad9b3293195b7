/*
 * Implements the flash chat ClickManager: it turns action labels into ClickPresenter calls or
 * EventCenter posts, and it builds the label lists shown in the pop menu. getMenuItems picks a
 * list by role, and the chosen label comes back through onClick, which matches it against the same
 * string literals, so a label changed in one place must change in the other. Presenter calls are
 * skipped while no presenter is set. Profile card, beauty and link-type actions are posted as
 * events instead.
 */
package com.talvetra.molive.connect.flashchat.clicker

import android.text.TextUtils
import com.talvetra.kotlin.extern.StringUtils
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.flashchat.events.FlashChatStopLinkEvent
import com.talvetra.molive.connect.flashchat.events.OnSwitchLinkTypeEvent
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent
import com.talvetra.molive.foundation.eventcenter.event.UpdateBeautyEvent
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.component.beauty.event.MLBeautyPanelEvent
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder
import com.talvetra.molive.livesdk.layouter.adapter.WindowUpdatable
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickManager
import com.talvetra.molive.livesdk.template.base.clicker.action.ClickPresenter
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource
import com.talvetra.molive.social.live.component.ftpalaudio.data.FtpAlAudioWindowData

class FlashChatClicker : ClickManager {

    private var clickListener: ClickPresenter<WindowUpdatable>? = null

    /**
     * The type is 1 for the "切换视频" label and 2 for "切换音频".
     */
    private fun postSwitchLinkType(momoId: String, type: Int) {
        EventCenter.post(OnSwitchLinkTypeEvent(momoId, type))
    }

    fun onWindowUpdated(
        windowView: WindowView<WindowData>,
        selfWindowData: WindowDataSource
    ) {
        clickListener?.hangUp(windowView, selfWindowData)
    }

    override fun setClickPresenter(presenter: ClickPresenter<WindowUpdatable>?) {
        clickListener = presenter
    }

    override fun getMenuItems(
        windowView: WindowView<WindowData>,
        data: WindowDataSource
    ): List<String>? {
        // Null here, as for an empty momoid, means the handler shows no menu.
        val windowData = windowView.getWindowData() ?: return null

        if (StringUtils.isEmpty(windowData.momoid)) {
            return null
        }

        // An anchor gets a menu for any occupied window, while a slaver gets one only for its own
        // window.
        return when (data.getRole()) {
            ITemplate.Role.Anchor -> {

                dispatchWindowView(windowData, data)
            }
            ITemplate.Role.Slaver -> {
                buildSelfMenuItems(windowData, data)
            }
        }
    }

    override fun onClick(
        action: String?,
        windowView: WindowView<WindowData>,
        selfWindowData: WindowDataSource
    ) {

        // A null action is ignored, and a label that matches no branch falls through with no
        // effect.
        action?.also { _action ->
            when (_action) {

                "申请连线" -> {
                    clickListener?.applyLink(windowView, selfWindowData)
                }

                "下线", "挂断" -> {
                    // The presenter hangs up only when selfWindowData belongs to the logged-in
                    // account; otherwise FlashChatStopLinkEvent is posted with false.
                    val isSuccess = selfWindowData.isSelf(AccountManager.getMomoId())
                    if (isSuccess) {
                        clickListener?.hangUp(windowView, selfWindowData)
                    } else {
                        EventCenter.post(FlashChatStopLinkEvent(isSuccess))
                    }
                    return
                }

                "静音" -> {
                    // Passes the state to move to: 3 for "静音" and 2 for "取消静音". This is the
                    // reverse of onMuteChanged, where the label describes the current state.
                    clickListener?.changeMuteState(
                        windowView,
                        selfWindowData,
                        3,
                        false
                    )
                }

                "取消静音" -> {
                    clickListener?.changeMuteState(
                        windowView,
                        selfWindowData,
                        2,
                        false
                    )
                }

                "主播下麦" -> {
                    ToastUtils.show("待实现 主播下麦变观众")
                }
                "美颜" -> {
                    // Beauty needs the clicked window's momoid and its current data to be
                    // FtpAlAudioWindowData with link type 1; otherwise it shows a toast or returns
                    // early.
                    val momoId = windowView.getWindowData()?.momoid ?: return

                    val data = windowView.currentData as? FtpAlAudioWindowData
                    if (data?.getLinkType() != 1) {
                        ToastUtils.show("切换视频后才可开启美颜")
                        return
                    }
                    // The viewer's own window opens the beauty panel; any other window posts
                    // UpdateBeautyEvent instead.
                    if (selfWindowData.isSelf(momoId)) {
                        // 自己
                        EventCenter.post(MLBeautyPanelEvent("switch"))
                    } else {
                        EventCenter.post(UpdateBeautyEvent())
                    }
                }
                "切换视频" -> {
                    windowView.getWindowData()?.momoid?.also {
                        postSwitchLinkType(it, 1)
                    }
                }
                "切换音频" -> {
                    windowView.getWindowData()?.momoid?.also {
                        postSwitchLinkType(it, 2)
                    }
                }
                "查看资料卡" -> {
                    // The card is posted only when the window has data with a non-null momoid, and
                    // the builder carries nothing but that id.
                    windowView.getWindowData()?.also {
                        it.momoid?.also { momoid ->
                            EventCenter.post(ShowUserCardEvent(UserCardBuilder().apply {
                                setMomoid(momoid)
                            }))
                        }
                    }
                }
            }
        }
    }

    override fun release() {
        clickListener?.release()
    }

    /**
     * The window's own mute state now, as the mute item it offers: "静音" while the mic is open
     * (mute type 2), "取消静音" while it is muted (3).
     */
    override fun onMuteChanged(
        action: String?,
        windowView: WindowView<WindowData>,
        data: WindowDataSource?
    ) {
        clickListener?.updateMute(windowView, data, if (action == "取消静音") 3 else 2, false)
    }

    /**
     * For example, a slaver tapping another user's window gets an empty list, which the handler
     * treats as no menu.
     */
    private fun buildSelfMenuItems(
        windowData: WindowData,
        readOnlyData: WindowDataSource
    ): List<String> {
        val isMyself = TextUtils.equals(
            AccountManager.getMomoId(),
            windowData.momoid
        )

        return if (isMyself) {
            buildSlaverMenuItems(windowData, readOnlyData)
        } else {
            emptyList()
        }
    }

    private fun buildSlaverMenuItems(
        windowData: WindowData,
        readOnlyData: WindowDataSource
    ): List<String> {
        // Any other data type yields an empty list and so no menu.
        if (windowData is FtpAlAudioWindowData) {
            val isMuted =
                ConnectUtils.isMuted(windowData.mute_type)
            // Offers the other type: a window already on link type 1 shows "切换音频", and any other
            // type shows "切换视频".
            val switchLinkItem = if (windowData.getLinkType() == 1) "切换音频" else "切换视频"
            val muteItem = if (isMuted) "取消静音" else "静音"
            val hangUpItem = "挂断"
            // List order sets each item's index in the pop menu.
            return listOf(switchLinkItem, muteItem, hangUpItem)
        }
        return emptyList()
    }

    /**
     * Builds the anchor's menu: it has the profile card item where the slaver's menu has the link
     * switch, followed by the same mute and hang-up items.
     */
    fun dispatchWindowView(entity: WindowData, source: WindowDataSource): List<String> {
        if (entity is FtpAlAudioWindowData) {
            val isMuted =
                ConnectUtils.isMuted(entity.mute_type)
            val profileCardItem = "查看资料卡"
            val muteItem = if (isMuted) "取消静音" else "静音"
            val hangUpItem = "挂断"
            return listOf(profileCardItem, muteItem, hangUpItem)
        }
        return emptyList()
    }
}

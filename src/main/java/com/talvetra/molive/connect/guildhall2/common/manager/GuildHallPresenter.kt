/*
 * Decides whether the manage panel shows and keeps it in step with room state. As a window-list
 * observer, each change re-reads the room's profile link to update the link mode and to promote
 * the role to Holder, then redraws the panel for hall owners and holders or hides it for everyone
 * else. bind must run first: it stores the view and callback, draws once, fetches config, and
 * registers three subscribers for wait-list pushes, scoreboard visibility and battle rounds.
 * onDestroy unregisters them and dismisses the view.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.graphics.Rect
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.config.GuildHallConstants
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallWindowPositions
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallConnectController
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall2.utils.getWindowModeIndex
import com.talvetra.molive.connect.guildhall2.utils.isWindowLayoutEnabled
import com.talvetra.molive.foundation.eventcenter.event.GuildHallScoreboardShowEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.observer.base.ListObserver

class GuildHallPresenter(
    val liveHolder: LiveRoomHolder?,
    mRole: GuildHallRole,
    val guildHallData: GuildHallInfo,
    private val windowRect: Rect?
) : ListObserver<WindowData>() {
    /**
     * Only its switchModeViewPosition is read, as the selector's position.
     */
    private val guildHallSei = GuildHallWindowPositions()
    /**
     * It stays undefined until the first list change, so draws made from bind use the mode index
     * for the undefined code.
     */
    private var profileLinkMode: Int? = GuildHallConstants.CODE_UNDEFINED
    private var manageView: GuildHallManageView2.ManageView? = null
    private var manageCallback: GuildHallManageView2.ManageCallback? = null
    private var clicker : GuildHallConnectController? = null

    private val waitListSubscriber = object : EventSubscriber3<PbHallUpdateWaitList?>() {
        override fun onEventMainThread(event: PbHallUpdateWaitList?) {
            val msg = event?.msg
            // Pushes whose linkMode is not 37 are ignored.
            if (msg?.linkMode == 37) {
                // The count is taken from the push, with 0 when missing, not from the list size as
                // in the fetch path.
                val waitCount = msg.count ?: 0
                val waitList = mutableListOf<String>()
                event?.msg?.waitList?.let { list ->
                    list.forEach { userData ->
                        val url = userData.avatar
                        val uri = UriUtils.parseUri(ScreenUtils.getImageUrl(url))
                        // An unparsable avatar becomes "", keeping each entry in its place.
                        waitList.add(uri?.toString() ?: "")
                    }
                }
                // Unlike the fetch path, this push path shows the list without checking the role.
                manageView?.showWaitList(waitCount, waitList, liveHolder?.liveActivity)
            }
        }
    }

    private val scoreboardSubscriber = object : EventSubscriber<GuildHallScoreboardShowEvent>() {
        override fun onEventMainThread(event: GuildHallScoreboardShowEvent?) {
            // A null event hides the scoreboard.
            if(event != null && event.isShow) {
                manageView?.showScoreboard()
            }else{
                manageView?.hideScoreboard()
            }
        }
    }

    private val roundInfoSubscriber = object : EventSubscriber3<PbHallBattleRoundInfo?>() {
        override fun onEventMainThread(event: PbHallBattleRoundInfo?) {
            if(event == null) {
                return
            }
            // A missing stage counts as 1.
            val round : Int = event.msg?.stage ?: 1
            if (manageView == null) {
                return
            }
            val pkRect = liveHolder?.liveActivity?.let { activity->
                getPkViewModel(activity)?.windowRect
            }
            // Stage 5 sets the tab flag false and every other stage sets it true; both pass the PK
            // view model's rect, which is null when there is no activity or view model.
            if (round == 5) {
                manageView?.setWindowRect(false,guildHallRect = pkRect)
            } else {
                manageView?.setWindowRect(true,guildHallRect = pkRect)
            }
        }
    }

    fun bind(guildHallManageView: GuildHallManageView2.ManageView, clicker: GuildHallConnectController?, manageCallback: GuildHallManageView2.ManageCallback?, audienceApplyCallback: ((Boolean)->Unit)?){
        this.manageCallback = manageCallback
        this.manageView = guildHallManageView
        this.clicker = clicker
        // Drawing before the config fetch shows the panel at once with whatever configData
        // guildHallData already holds.
        refreshIfOwner()

        if(manageCallback != null){
            manageCallback.fetchConfig(liveHolder?.liveActivity?.liveData?.roomId){
                // audienceApply is false when config is missing; the same flag goes to the caller,
                // to the PK view model's muted state and to the title.
                val audienceApply = guildHallData.configData?.audienceApply ?: false
                audienceApplyCallback?.invoke(audienceApply)
                liveHolder?.liveActivity?.let { activity->
                    getPkViewModel(activity)?.setMuted(audienceApply)
                }
                // Redraws so the mode selector gets the config that was just stored.
                refreshIfOwner()
                if(audienceApply) {
                    guildHallManageView.showTitle("联入管理")
                }
            }
        }
        // Subscribers start only now, so pushes that arrive before bind are not handled.
        waitListSubscriber.register()
        scoreboardSubscriber.register()
        roundInfoSubscriber.register()
    }


    /**
     * The role can only change to Holder, never back.
     */
    var role =mRole
        private set

    override fun onListChanged(t: List<WindowData>?) {
        super.onListChanged(t)
        // 1. 更新联麦模式
        val roomProfileLink = liveHolder?.liveActivity?.liveData?.profileLink
        val newMode = GuildHallHelper.getMultiMode(roomProfileLink)
        profileLinkMode = newMode

        // 2. 检测身份
        val isHolderNow = GuildHallHelper.isSelfHallMc(roomProfileLink)
        if (isHolderNow) {
            role = GuildHallRole.Holder
        }
        // 3. 根据角色决定是否显示管理界面
        val shouldShowManageView = role == GuildHallRole.HallOwner || role == GuildHallRole.Holder
        if (shouldShowManageView) {
            // Passes the constructor's windowRect, not the PK rect that battle rounds use.
            applyGuildHallState(liveHolder?.liveActivity,guildHallData, true, windowRect)
        } else {
            // 非厅主或主持，隐藏管理界面
            dismissManageView()
        }
    }

    private fun refreshIfOwner() {
        val shouldShowManageView = role == GuildHallRole.HallOwner || role == GuildHallRole.Holder
        if(shouldShowManageView) {
            applyGuildHallState(liveHolder?.liveActivity, guildHallData,true, windowRect)
        }
    }

    private fun applyGuildHallState(
        activity: ILiveActivity?,
        guildHallInfo: GuildHallInfo?,
        showTab : Boolean,
        roomRect: Rect?
    ) {
        // The tab flag is worked out from the activity: false with no activity, otherwise
        // isWindowLayoutEnabled.
        manageView?.showModeSelector(
            context = activity?.nomalActivity,
            currentModeIndex = getWindowModeIndex(profileLinkMode),
            rightPosition = guildHallSei.switchModeViewPosition,
            configData = guildHallInfo?.configData,
            guildHallRect = roomRect,
            showTab = activity != null && isWindowLayoutEnabled(activity)
        ) { newIndex ->
            manageCallback?.onWindowModeSelected(newIndex)
        }

        // Each redraw also asks for the wait list; the controller drops the call while an earlier
        // one is pending.
        manageCallback?.fetchWaitList(activity?.liveData?.roomId){
            // The role is checked again when the answer arrives.
            if(role == GuildHallRole.Holder || role == GuildHallRole.HallOwner) {
                manageView?.showWaitList(it.size, it, liveHolder?.liveActivity)
            }
        }
    }

    private fun dismissManageView() {
        // It hides rather than dismisses; dismiss is kept for onDestroy.
        manageView?.hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the subscribers from driving the view after destroy.
        waitListSubscriber.unregister()
        scoreboardSubscriber.unregister()
        roundInfoSubscriber.unregister()
        manageView?.dismiss()
    }

}

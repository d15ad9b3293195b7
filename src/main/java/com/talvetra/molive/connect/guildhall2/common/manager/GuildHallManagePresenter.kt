/*
 * Drives the guild hall management view as a list observer of WindowData. bind() must be called
 * first: it attaches the view and callbacks, syncs the audience-apply config and registers the
 * event subscribers. Each data update recomputes the start mode and the role, then either shows
 * the mode selector and wait list or hides the view. Wait-list pushes, scoreboard show and hide
 * events, and battle-round stages update the bound view directly. release() unregisters the
 * subscribers and dismisses the view.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.graphics.Rect
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallWindowPositions
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall2.common.clicker.GuildHallConnectController
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManageView2.ManageCallback
import com.talvetra.molive.connect.guildhall2.common.manager.GuildHallManageView2.ManageView
import com.talvetra.molive.connect.guildhall2.utils.getPkViewModel
import com.talvetra.molive.connect.guildhall2.utils.isHostView
import com.talvetra.molive.connect.guildhall2.utils.orDefaultCode
import com.talvetra.molive.foundation.eventcenter.event.GuildHallScoreboardShowEvent
import com.talvetra.molive.foundation.eventcenter.event.GuildHallSetStartModeSuccessEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.PbEventSubscriber
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.publisher.Publisher
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.observer.base.ListObserver

/**
 * filename : GuildHallManagePresenter.kt
 *
 */
class GuildHallManagePresenter(
    val liveRoom: LiveRoomHolder?,
    private val publisher: Publisher?,
    mRole: GuildHallRole,
    val guildHallData: GuildHallInfo,
    private val containerRect: Rect?,
) : ListObserver<WindowData>() {

    /**
     * Can only be promoted to Holder in onDataUpdate, and is never moved back there.
     */
    var role: GuildHallRole = mRole
        private set
    /**
     * Only its switchModePosition is read, as the anchor position of the mode selector.
     */
    private val mGuildHallSei = GuildHallWindowPositions()

    /**
     * Starts as WindowLayout.DEFAULT_TYPE and is replaced by the multi-mode value on each data
     * update.
     */
    private var startMode: Int? = null

    /**
     * Stays null until bind, so a data update that arrives earlier shows nothing because every
     * view call is safe-called.
     */
    private var manageView: ManageView? = null
    private var manageCallback: ManageCallback? = null

    private var clicker: GuildHallConnectController? = null

    var stateCallback: ((audienceApply: Boolean) -> Unit)? = null
        private set

    init {
        startMode = WindowLayout.DEFAULT_TYPE
    }

    private val hallUpdateWaitListSubscriber: PbEventSubscriber<PbHallUpdateWaitList> =
        object : PbEventSubscriber<PbHallUpdateWaitList>() {
            override fun onEventMainThread(onHallUpdataWaitListEvent: PbHallUpdateWaitList?) {
                val pb = onHallUpdataWaitListEvent?.msg
                // Messages with any other link mode are ignored.
                if (pb?.linkMode == 37) {
                    // The count comes from the message itself, so it can differ from the number of
                    // icons built below.
                    val count = onHallUpdataWaitListEvent?.msg?.count ?: 0
                    val listIcons = ArrayList<String>()
                    onHallUpdataWaitListEvent?.msg?.waitList?.forEach { uri ->
                        listIcons.add(UriUtils.parse(ScreenUtils.getImageUrl(uri.avatar))?.toString() ?: "")
                    }
                    manageView?.showWaitList(count, listIcons, liveRoom?.getLiveActivity())
                }
            }
        }

    private val scoreboardShowSubscriber: EventSubscriber<GuildHallScoreboardShowEvent> =
        object : EventSubscriber<GuildHallScoreboardShowEvent>() {
            override fun onEventMainThread(scoreboardShowEvent: GuildHallScoreboardShowEvent?) {
                // A null event counts as not shown and hides the scoreboard.
                if (scoreboardShowEvent?.isShow() == true) {
                    manageView?.showScoreboard()
                } else {
                    manageView?.hideScoreboard()
                }
            }
        }

    private class GuildHallStartModeSubscriber : EventSubscriber<GuildHallSetStartModeSuccessEvent>() {
        override fun onEventMainThread(startModeSuccessEvent: GuildHallSetStartModeSuccessEvent?) {

        }
    }

    private val startModeSubscriber: EventSubscriber<GuildHallSetStartModeSuccessEvent> =
        GuildHallStartModeSubscriber()

    private val battleRoundSubscriber: PbEventSubscriber<PbHallBattleRoundInfo> =
        object : PbEventSubscriber<PbHallBattleRoundInfo>() {
            override fun onEventMainThread(onHallBattleRoundInfo: PbHallBattleRoundInfo?) {
                if (onHallBattleRoundInfo == null) return
                // A missing stage defaults to 1. Stage 5 passes false and every other stage passes
                // true, in both cases with the current PK view-model bounds.
                val stages = onHallBattleRoundInfo.msg?.stage ?: 1
                val manage = manageView
                when (stages) {
                    5 -> {
                        manage?.setWindowRect(false, liveRoom?.getLiveActivity()?.getPkViewModel()?.bounds)
                    }
                    else -> {
                        manage?.setWindowRect(true, liveRoom?.getLiveActivity()?.getPkViewModel()?.bounds)
                    }
                }
            }
        }

    private fun showGuildHallView(
        activity: ILiveActivity?,
        info: GuildHallInfo?,
        show: Boolean,
        rect: Rect?,
    ) {
        // Comparing with == true turns a null host-view result into false. The chosen mode is
        // forwarded to manageCallback.
        manageView?.showModeSelector(
            activity?.nomalActivity,
            startMode.orDefaultCode(),
            mGuildHallSei.switchModePosition,
            info?.configData,
            rect,
            activity.isHostView()
            == true
        ) { mode -> manageCallback?.onWindowModeSelected(mode) }

        manageCallback?.fetchWaitList(activity?.liveData?.roomId) { users ->

            if (role == GuildHallRole.Holder || role == GuildHallRole.HallOwner) {
                manageView?.showWaitList(users.size, users, liveRoom?.getLiveActivity())
            }
        }
    }

    private fun syncAudienceApply() {
        manageCallback?.fetchConfig(liveRoom?.getLiveActivity()?.liveData?.roomId) {
            // Reads guildHallData.configData instead of the callback argument; missing config
            // counts as false. The same flag goes to stateCallback and to the muted flag of the PK
            // view model.
            val apply = guildHallData.configData?.audienceApply ?: false
            stateCallback?.invoke(apply)
            liveRoom?.getLiveActivity()?.getPkViewModel()?.muted = apply
            refreshManageView()
            if (apply) manageView?.showTitle("联入管理")
        }
    }

    private fun refreshManageView() {
        if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder) {
            showGuildHallView(liveRoom?.getLiveActivity(), guildHallData, true, containerRect)
        }
    }

    private fun clearView() {
        manageView?.hide()
    }

    fun bind(
        guildHallManageView: ManageView,
        clicker: GuildHallConnectController?,
        manageCallback: ManageCallback?,
        stateCallback: ((audienceApply: Boolean) -> Unit)?,
    ) {
        // Assigned before syncAudienceApply because its async callback reads manageView and
        // stateCallback.
        this.manageView = guildHallManageView
        this.manageCallback = manageCallback
        this.clicker = clicker
        this.stateCallback = stateCallback

        syncAudienceApply()
        // Shows the selector right away, and syncAudienceApply calls refreshManageView again once
        // the config returns.
        refreshManageView()

        // Subscribers are registered only after the view is set, so their events always find a
        // bound view.
        hallUpdateWaitListSubscriber.register()
        scoreboardShowSubscriber.register()
        battleRoundSubscriber.register()
        startModeSubscriber.register()
    }

    override fun onDataUpdate(list: List<out WindowData>?) {
        super.onDataUpdate(list)

        startMode =
            GuildHallHelper.instance.getMultiMode(liveRoom?.getLiveActivity()?.liveData?.profileLink)

        // If isSelfHallMc is true the role becomes Holder; otherwise it keeps its earlier value,
        // including a Holder set by an earlier update.
        role = if (GuildHallHelper.instance.isSelfHallMc(liveRoom?.getLiveActivity()?.liveData?.profileLink)) GuildHallRole.Holder
        else role

        if (role == GuildHallRole.HallOwner || role == GuildHallRole.Holder) {
            showGuildHallView(liveRoom?.getLiveActivity(), guildHallData, true, containerRect)
        } else {
            clearView()
        }
    }

    override fun release() {
        super.release()

        hallUpdateWaitListSubscriber.unregister()
        scoreboardShowSubscriber.unregister()
        battleRoundSubscriber.unregister()
        startModeSubscriber.unregister()

        manageView?.dismiss()
    }
}

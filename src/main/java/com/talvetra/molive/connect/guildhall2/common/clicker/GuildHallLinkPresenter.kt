/*
 * Connects a guild hall link room to the shared GuildHallClicker.instance. attach stores the room,
 * registers two mute event subscribers and installs a new ConnectWindowTask as the clicker's
 * callback. reattach only swaps that task for a new publisher, and release undoes the
 * registrations and clears the clicker's fields. The hallManager and role setters copy each
 * assignment into the clicker, so both read the same values, and mute events for the current user
 * reach the window task through hallManager.findConnect.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.util.SparseArray
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.foundation.eventcenter.event.MuteFixEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbAllDayRoomLinkSetSlaveMute
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber2
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.impb.bean.DownProtos.Link.AllDayRoomLink_SetSlaveMute
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.publisher.Publisher
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.observer.core.StateObserverSource

class GuildHallLinkPresenter<T : Publisher>(mRole: GuildHallRole) : StateObserverSource<T> {

    /**
     * Applies the pushed mute type to the current user's connect; it does nothing if msg,
     * hallManager, the connect or windowTask is null.
     */
    private val muteSubscriber = object : EventSubscriber3<PbAllDayRoomLinkSetSlaveMute>() {
        override fun onEventMainThread(param: PbAllDayRoomLinkSetSlaveMute) {
            if (param.msg != null) {
                val type = (param.msg as AllDayRoomLink_SetSlaveMute).type
                hallManager?.run {
                    findConnect(AccountManager.getMomoId())?.run {
                        windowTask?.updateMuteState(this, AccountManager.getMomoId(), type)
                    }
                }
            }
        }
    }
    private val muteFixSubscriber = object : EventSubscriber2<MuteFixEvent>() {
        override fun onEventMainThread(param: MuteFixEvent) {
            hallManager?.run {
                findConnect(AccountManager.getMomoId())?.run {
                    // muteType 1 or 3 means muted, so 3 gives setMicMuted(true) and 2 gives
                    // setMicMuted(false).
                    val muted = when (muteType) {
                        1, 3 -> true
                        else -> false
                    }
                    windowTask?.setMicMuted(muted)
                }
            }
        }
    }
    var windowTask: DefaultMenuClicker<GuildHallWindowView2>? = null
        private set
    var hallManager: GuildHallConnectController? = null
        set(hallManager) {
            GuildHallClicker.instance.connectController = hallManager
            field = hallManager
        }
    private var liveRoom: LiveRoomHolder? = null
    var role = mRole
        set(mRole) {
            field = mRole
            GuildHallClicker.instance.role = field
        }

    /**
     * Undoes attach; the presenter's own hallManager, windowTask and role keep their values.
     */
    override fun release() {
        muteSubscriber.unregister()
        muteFixSubscriber.unregister()
        GuildHallClicker.instance.callback = null
        GuildHallClicker.instance.connectController = null
        GuildHallClicker.instance.liveRoom = null
    }

    override fun attach(liveRoomHolder: LiveRoomHolder?, publisher: T?, windows: SparseArray<WindowView<WindowData>>?) {
        // This is stored first because scheduleWindow reads the room id from it.
        liveRoom = liveRoomHolder
        muteSubscriber.register()
        muteFixSubscriber.register()
        GuildHallClicker.instance.liveRoom = liveRoomHolder
        GuildHallClicker.instance.role = role
        scheduleWindow(publisher)
    }

    /**
     * Keeps the room and the subscriptions and only rebuilds the window task for the new
     * publisher.
     */
    override fun reattach(publisher: T?) {
        scheduleWindow(publisher)
    }

    private fun scheduleWindow(publisher: T?) {
        val roomId = liveRoom?.liveData?.roomId
        // Each call builds a new task with a room id that is null before attach, and it replaces
        // the clicker's earlier callback.
        windowTask = ConnectWindowTask(this, publisher, roomId, 37, publisher)
        GuildHallClicker.instance.callback = windowTask
    }

    fun confirmEndLink(callBack: () -> Unit) {
        // The context is null before attach; cancel only tracks the click, and confirm tracks it
        // and then runs callBack.
        ConfirmDialog2.create(liveRoom?.liveActivity?.liveContext,
            "确认结束联屏吗", "结束后将返回自己原直播间", "取消", "确认",
            EndLinkCancelListener, EndLinkConfirmListener(callBack)
        ).show()
    }
}

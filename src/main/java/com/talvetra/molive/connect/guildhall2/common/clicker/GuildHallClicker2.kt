/*
 * Links a guild-hall room's link windows to their menu actions and keeps the shared
 * GuildHallClicker3 object in step. attach stores the room, registers two event subscribers and
 * builds a GuildHallMenuClicker for the publisher. reattach rebuilds that clicker for a new
 * publisher. release unregisters the subscribers and clears GuildHallClicker3's room, presenter
 * and callback. Both subscribers find the current account's window through connectManager and
 * apply mute states to it via menuClicker, so they do nothing until connectManager is set.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import android.content.DialogInterface
import android.util.SparseArray
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.AppManager
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.connect.common.connect.ConnectDialogHelper
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.GuildHallState
import com.talvetra.molive.connect.guildhall2.utils.isAnonymous
import com.talvetra.molive.connect.guildhall2.utils.isHallMaskMode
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

/**
 * 公会厅连屏窗口的菜单点击处理
 */
class GuildHallClicker2<T : Publisher>(mRole: GuildHallRole) : StateObserverSource<T> {

    //包含的menuClicker
    var menuClicker: DefaultMenuClicker<GuildHallWindowView2>? = null
        private set
    /**
     * Assigning the manager also publishes it as GuildHallClicker3.presenter; release clears only
     * that copy, not this field.
     */
    var connectManager:GuildHallConnectController?=null
        set(manager) {
            GuildHallClicker3.presenter = manager
            field = manager
        }
    var liveSession: LiveRoomHolder? = null
        private set
    /**
     * A property initializer does not run the setter, so the constructor's role reaches
     * GuildHallClicker3 only when attach copies it.
     */
    var role: GuildHallRole = mRole
        set(mRole) {
            field = mRole
            GuildHallClicker3.role = field
        }


    /**
     * 创建MenuClicker
     */
    private fun attachMenuClicker(publisher: T) {
        // liveSession must be set before this runs, as attach does, or roomId becomes null.
        val session = liveSession?.liveData
        // The same publisher is passed twice, as both GuildHallMenuClicker's publisher3 and the
        // base publisher, and 37 is the linkMode later sent with remote mute requests.
        menuClicker = GuildHallMenuClicker(this, publisher, session?.roomId, 37, publisher)
        // Each rebuild replaces the callback held by GuildHallClicker3, so it always points at the
        // newest clicker.
        GuildHallClicker3.windowCallback = menuClicker
    }

    /**
     * Undoes attach; role and menuClicker keep their values.
     */
    override fun release() {
        slaveMuteSubscriber.unregister()
        muteFixSubscriber.unregister()

        GuildHallClicker3.windowCallback = null
        GuildHallClicker3.presenter = null
        GuildHallClicker3.liveRoom = null
    }

    /**
     * 动态切换
     */
    override fun reattach(publisher: T) {
        attachMenuClicker(publisher)
    }

    override fun attach(liveRoom: LiveRoomHolder, publisher: T, array: SparseArray<WindowView<WindowData>>) {
        liveSession = liveRoom
        muteFixSubscriber.register()
        slaveMuteSubscriber.register()

        // Room and role are copied into GuildHallClicker3 before the menu clicker is built.
        GuildHallClicker3.liveRoom = liveRoom
        GuildHallClicker3.role = role
        attachMenuClicker(publisher)
    }

    // 同步自身静音状态
    private val muteFixSubscriber: EventSubscriber2<MuteFixEvent> =
            object : EventSubscriber2<MuteFixEvent>() {
                // Returns quietly when there is no manager or no window for the current account.
                // Otherwise the mic is muted if that window's muteType is 1 or 3.
                override fun onEventMainThread(param: MuteFixEvent) {
                    val manager = connectManager
                    if (manager == null) return
                    val connect = manager.findConnect(AccountManager.getMomoId())
                    if (connect == null) return

                    // Only the local microphone is synced; no request is sent and the view is not
                    // updated.
                    menuClicker?.setMicMuted(connect.muteType == 1 || connect.muteType == 3)
                }
            }

    private val slaveMuteSubscriber: EventSubscriber3<PbAllDayRoomLinkSetSlaveMute> =
            object : EventSubscriber3<PbAllDayRoomLinkSetSlaveMute>() {
                override fun onEventMainThread(param: PbAllDayRoomLinkSetSlaveMute) {
                    param.msg?.let {
                        // The message is cast directly to AllDayRoomLink_SetSlaveMute.
                        val model = it as AllDayRoomLink_SetSlaveMute
                        val type = model.type
                        connectManager?.let {
                            val connect = it.findConnect(AccountManager.getMomoId())
                            if (connect != null) {
                                // Unlike the mute-fix handler, this path also posts voice settings
                                // and updates the window with the pushed type.
                                menuClicker?.updateMuteState(connect, AccountManager.getMomoId(), type)
                            }
                        }
                    }
                }
            }

    /**
     * The cancel button only records the tap; the confirm button records it and then runs
     * callBack.
     */
    fun confirmEndConnect(callBack: () -> Unit) {
        val context = liveSession?.liveActivity?.liveContext
        ConfirmDialog2.create(context, "确认结束联屏吗", "结束后将返回自己原直播间", "取消", "确认",
            DialogTrackListener, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    MomoAutoTrackerHelper.trackDialog(dialog, which)
                    callBack()
                }
            }
        ).show()
    }

    /**
     * owner supplies the live role, session and connect manager. The role is read on every call,
     * so menus follow role changes made after construction.
     */
    class GuildHallMenuClicker(val owner: GuildHallClicker2<*>,
                               private val publisher3: Publisher,
                               roomId: String?,
                               linkMode: Int,
                               publisher: Publisher):
            DefaultMenuClicker<GuildHallWindowView2>(roomId, linkMode, publisher) {
        /**
         * Holder and HallOwner get seven entries, or eight in an extended-range state. Example:
         * muted, extended range, position 2 gives "切换大图", "标签修改", "星光清零", "取消静音", "送礼", "下线" or
         * "结束联屏", "查看资料卡".
         */
        override fun buildMenuItems(windowView: GuildHallWindowView2, muted: Boolean): MutableList<String> {
            when (owner.role) {
                GuildHallRole.Holder, GuildHallRole.HallOwner -> { // 主持人 房主
                    val menu: MutableList<String> = mutableListOf("星光清零", if (muted) "取消静音" else "静音", "送礼", if (GuildHallClicker3.isHallLink()) "下线" else "结束联屏", "查看资料卡")
                    menu.add(0, "标签修改")
                    if(GuildHallHelper.isInExtendedRange(GuildHallState.value)){
                        // position + 1 != 1 means any position other than 0, so the window at
                        // position 0 never offers "切换大图".
                        if(windowView.position + 1 != 1){
                            menu.add(0, "切换大图")
                        }
                    }
                    return menu
                }
                // The audience path reads getConferenceItem rather than windowData to decide
                // whether the window is the viewer's own.
                GuildHallRole.Audience -> { // 观众
                    val entity = windowView.getConferenceItem()
                    val menu = if (isSelf(entity?.momoid)) {
                        mutableListOf("标签修改", if (muted) "取消静音" else "静音", "送礼", "取消连线", "查看资料卡")
                    } else {
                        mutableListOf("送礼", "查看资料卡")
                    }
                    val contains = isSelf(windowView.getConferenceItem()?.momoid)
                    // "切换连线模式" is added at the end, and only for the viewer's own window while the
                    // hall is live.
                    if(contains && GuildHallClicker3.isHallLive()) {
                        menu.add("切换连线模式")
                    }
                    return menu
                }
                else -> {
                    // Other roles reuse the base menu; in hall mask mode, their own window gets an
                    // anonymity toggle at the front, worded from the current anonymous state.
                    val menu: MutableList<String> = super.buildMenuItems(windowView, muted)
                    val activity = owner.liveSession?.liveActivity
                    if (activity != null && activity.isHallMaskMode()) {
                        val contains = isSelf(windowView.getConferenceItem()?.momoid)
                        if (contains) {
                            val conferenceItem = windowView.getConferenceItem()
                            if (conferenceItem != null && conferenceItem.isAnonymous()) {
                                menu.add(0, "关闭匿名")
                            } else {
                                menu.add(0, "开启匿名")
                            }
                        }
                    }
                    return menu
                }
            }
        }

        /**
         * Both branches close the link with roomId and 1 only after the user confirms.
         */
        override fun executeDefault() {
            //普通观众特殊处理
            if (owner.role == GuildHallRole.Audience) {
                ConnectDialogHelper.showConfirmDialog(owner.liveSession?.liveActivity?.nomalActivity, "确认取消连线吗？", DialogInterface.OnClickListener { di, i ->
                    MomoAutoTrackerHelper.trackDialog(di, i)
                    owner.connectManager?.closeConnect(roomId, 1)
                })
            } else {
                owner.confirmEndConnect {
                    // The seat state update is passed as the completion lambda, so it runs after
                    // closeConnect rather than right after the dialog.
                    owner.connectManager?.closeConnect(roomId, 1) {
                        owner.connectManager?.updateSeatState(1, 0)
                    }
                }
            }
        }

        override fun canMute(windowView: GuildHallWindowView2, momoId: String?, muteType: Int): Boolean {
            // A Holder skips the base check; other roles still get the base rules, including the
            // self-mute toast.
            if (owner.role == GuildHallRole.Holder) return true
            return super.canMute(windowView, momoId, muteType)
        }
    }

    /**
     * A shared, stateless listener that only records dialog taps; confirmEndConnect uses it as the
     * cancel action.
     */
    object DialogTrackListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            MomoAutoTrackerHelper.trackDialog(dialog, which)
        }
    }

}

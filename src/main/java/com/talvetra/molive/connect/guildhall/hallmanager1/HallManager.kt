/*
 * Connects full-time room callbacks to the hall owner's window layer and handles leaving the
 * linked hall. The init block installs a window click presenter only when the live data has a
 * profile and a publish view exists. That presenter mutes the local publisher, builds each
 * window's menu and sends close requests through the shared confirm dialog. Most listener
 * callbacks forward straight to the owner manager and do nothing when it is null. Leaving always
 * takes one path: the confirm dialog, then a close request for the current room, then finishing
 * the activity and reopening that room as a normal live room.
 */
package com.talvetra.molive.connect.guildhall.hallmanager1

import android.content.DialogInterface
import android.text.TextUtils
import android.view.SurfaceView
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.CloseRoomRequest
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.common.GuildHallView
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.guildhall.views.GuildHallLinkPresenter
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.gui.activities.LiveNavigator
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.media.publish.PublishView

class HallManager(private val liveActivity: ILiveActivity?, val publishView: PublishView?, private val owner: HallOwnerManager?, private val hallWindow: FullTimeRoomController?) : GuildHallView, FullTimeRoomController.FullTimeListener {
    init {
        // If the profile or the publish view is null, nothing is registered, so window clicks have
        // no handler.
        liveActivity?.liveData?.profile?.let { profile ->
            publishView ?: return@let
            owner?.setOnWindowViewClickListener(object : GuildHallLinkPresenter<GuildHallWindowView>(profile.roomid, profile.link_model) {
                override fun applyMicState(minusMic: Boolean) {
                    publishView.setMute(minusMic)
                    // Muting sets the slave audio level to 0.8, and unmuting sets it to 0.2.
                    publishView.setSlaveAudioLevel(if (minusMic) 0.8f else 0.2f)
                }

                override fun closeSelf() {
                    showExitConfirm { closeRoom() }
                }

                override fun getMenuItems(windowView: GuildHallWindowView, isMinusMic: Boolean): MutableList<String> {
                    // The five base labels are followed by one label inserted at index 0, and the
                    // optional item below is inserted ahead of it, so a menu has six or seven
                    // items.
                    val menus = arrayListOf("星光清零", if (isMinusMic) "取消静音" else "静音", "送礼", "结束联屏", "查看资料卡")
                    menus.add(0, "标签修改")

                    // The switch item is offered only when the layout type is in the helper's
                    // extended range and the window is not at position 1.
                    if (GuildHallHelper.instance.isInExtendedRange(owner!!.getLayoutType()) && windowView.mPosition != 1) {
                        menus.add(0, "切换大图")
                    }
                    return menus
                }
            })
        }
    }

    private fun exitToNormalRoom(roomId: String?) {
        // This returns early if the activity is already finishing, so a second confirm does not
        // start the room twice.
        if (liveActivity?.getNomalActivity()?.isFinishing == true) return
        liveActivity?.getNomalActivity()?.finish()
        val context = liveActivity?.getLiveContext()
        val origin = liveActivity?.getLiveData()?.getOriginSrc()
        LiveNavigator.startLiveRoom(context, roomId, "guild_hall_star_quit_2_normal", origin)
    }

    fun closeRoom() {
        val roomId = liveActivity?.liveData?.roomId
        // The close request is posted without a result listener, and navigation goes ahead at once
        // with the same room id.
        CloseRoomRequest(roomId, "guild_hall_star_quit_2_normal").post(null)
        exitToNormalRoom(roomId)
    }

    /** A user's volume: the windows show none, so nothing changes. */
    override fun onVolumeChanged(uid: Int, volume: Int) {
    }

    override fun onChannelAdded(uid: Int, surfaceView: SurfaceView?) {
        // The uid is bound as a string key, and a null surface binds nothing.
        surfaceView?.let { owner?.bindWindowView(uid.toString(), it) }
    }

    override fun onLinkListChanged(channelId: Int, waitList: List<String>) {
        owner?.onLinkListChanged(channelId, waitList)
    }

    override fun onEmotionChosen(chooseEmotion: ChooseEmotionEvent.ChooseEmotion) {
        owner?.onEmotionChosen(chooseEmotion)
    }

    override fun onPkInfoUpdated(info: DownProtos.UpdateHallPKInfo?) {
        owner?.onPkInfoUpdated(info)
    }

    override fun onUserConnected(uid: String?, muteType: Int) {
        owner?.setWindowMute(uid, muteType)
    }

    override fun onLongValueChanged(momoId: String?, value: Long) {
        owner?.onLongValueChanged(momoId, value)
    }

    override fun onBoxedValueChanged(momoId: String?, value: Boolean?) {
        owner?.onBoxedValueChanged(momoId, value)
    }

    /** Asks before the room closes; callBack runs on confirm. */
    fun requestFinish(callBack: () -> Unit) {
        showExitConfirm(callBack)
    }

    fun showExitConfirm(callBack: () -> Unit) {
        // The cancel listener is empty, so dismissing the dialog leaves the room open.
        ConfirmDialog2.create(owner?.getLiveActivity()?.getLiveContext(), "确认结束联屏吗", "结束后将返回自己原直播间", "取消", "确认", DialogInterface.OnClickListener { dialog, which -> }, DialogInterface.OnClickListener { dialog, which ->
            callBack()
        }).show()
    }

    override fun onStateChanged(active: Boolean) {
        owner?.onStateChanged(active)
    }

    /**
     * This always consumes the exit, and the room is left only if the user confirms in the dialog,
     * which calls closeRoom.
     */
    override fun shouldInterceptExit(): Boolean {
        showExitConfirm { closeRoom() }
        return true
    }

    override fun onDataUpdated(entity: RoomProfileLink.DataEntity?) {
        owner?.handleConferenceData(entity)
    }

    /**
     * Link count updates are ignored here, and waiting list changes reach the owner only through
     * onLinkListChanged.
     */
    override fun onLinkCountUpdated(channelId: Int, waitingList: List<String>) {

    }

    override fun getGuildHallData(): GuildHallUserRoom? =
        owner?.getGuildHallData()

    override fun onBoolValueChanged(userId: String, value: Boolean) {
        owner?.onBoolValueChanged(userId, value)
    }

    override fun onPublishStarted() {
        // If any link in the profile or agora chain is missing, the id is empty, and the check
        // below then skips binding.
        val momoId = liveActivity?.getLiveData()?.getProfile()?.getAgora()?.master_momoid ?: ""
        val surfaceView = publishView?.getLocalSurfaceView()
        if (!TextUtils.isEmpty(momoId) && surfaceView != null) {
            // Any entry the owner already holds for the anchor id is removed first, so the local
            // preview is bound fresh.
            owner?.removeUser(momoId)
            owner?.bindWindowView(momoId, surfaceView)
        }
    }

    fun finishHall() {
        owner?.onLayoutChanged()
    }

    override fun getGiftMenu(): GiftMenuPanel? {
        return owner?.getGiftMenu()
    }

    fun refreshSelfView() {
        // Only a SurfaceView registered for the current account is handed to the hall window, and
        // after that the hall window and then the owner are released.
        owner?.getMomoView(AccountManager.getMomoId())?.let {
            if (it !is SurfaceView) return@let
            hallWindow?.setRemoteView(it)
        }
        hallWindow?.release()
        owner?.release()
    }
}

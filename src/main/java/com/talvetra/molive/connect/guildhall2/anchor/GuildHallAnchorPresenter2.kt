package com.talvetra.molive.connect.guildhall2.anchor

import com.talvetra.molive.api.FullTimeCloseConnSuccessRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.connect.common.audience.AudienceViewAttachable
import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.gui.activities.LiveNavigator
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk
import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

/**
 * A star that joined a guild hall 2 hall (src "guild_hall_star_join"): once attached its publisher
 * links into the hall through [PlayerConnectTemplate]'s start chain; a failure, the stop chain, the
 * hall's close request or leaving (confirmed) asks the server to close the link with its reason,
 * then the star goes back to the room it came from.
 */
class GuildHallAnchorPresenter2(val liveActivity: ILiveActivity) :
    AbsComponent<Any?>(liveActivity.getNomalActivity(), null), AudienceViewAttachable {

    /** A dialog's confirm button. */
    interface ConfirmCallback {
        fun onConfirm()
    }

    /** A dialog's action. */
    interface ActionCallback {
        fun onAction()
    }

    /**
     * Normal until the link is reported up; forwardLinkState and clearPublishState drive it.
     */
    val statusHolder = StatusHolder()
    var mediaWrapper: MediaWrapper? = null
        private set
    var masterSdk: FulltimeMasterSdk<MediaSdkChainData>? = null
        private set
    private var encodeSize: Pair<Int, Int>? = null
    private var pendingRoomId = 0L
    /**
     * Holds this presenter, so a close request from the hall can end the link.
     */
    private val closeSubscriber = RoomLinkCloseSubscriber(this)

    /**
     * Builds the wrapper and the master SDK but starts nothing. onAttach starts it, so attach must
     * come first; otherwise start is skipped on null.
     */
    override fun attach(liveActivity: ILiveActivity, windowContainerView: WindowContainerView, player: DecoratePlayer, viewHolder: PhoneLiveViewHolder) {
        mediaWrapper = MediaWrapper(player)
        masterSdk = FulltimeMasterSdk(MediaSdkChainData(liveActivity.getLiveData()?.roomId, liveActivity)).also {
            it.attach(LiveRoomHolder(liveActivity))
            // The template gets both this presenter and the SDK it drives. Its start and stop
            // chains report back here.
            it.setTemplateCallback(PlayerConnectTemplate(this, it))
        }
    }

    override fun onAttach() {
        super.onAttach()
        // Registered before start, so a close request that arrives while the link starts is
        // already heard.
        closeSubscriber.register()
        masterSdk?.start(mediaWrapper)
    }

    override fun onDetach() {
        // Reverse of onAttach: stop listening, then release the SDK, then the base detach.
        closeSubscriber.unregister()
        masterSdk?.release()
        super.onDetach()
    }

    fun setEncodeSize(size: Pair<Int, Int>?) {
        encodeSize = size
    }

    fun setPendingRoomId(roomId: Long) {
        pendingRoomId = roomId
    }

    /** Whether the star is linked into the hall. */
    fun forwardLinkState(linked: Boolean) {
        // The status listener, if any, hears only a real change.
        statusHolder.status = if (linked) StatusHolder.Status.Connected else StatusHolder.Status.Normal
    }

    /**
     * Resets the encode size, the pending room and the link state together. A pendingRoomId of 0
     * means no room is pending.
     */
    fun clearPublishState() {
        encodeSize = null
        pendingRoomId = 0L
        forwardLinkState(false)
    }

    /** Tells the server the link to the room closed for this reason (type); then the callback runs. */
    fun requestLinkWithCallback(roomId: String?, type: Int, callback: () -> Unit) {
        // The server is told the room and the reason type. The callback runs from the request's
        // onFinish.
        FullTimeCloseConnSuccessRequest(roomId, type).post(object : ResponseCallback<BaseApiBean>() {
            override fun onFinish() {
                super.onFinish()
                callback()
            }
        })
    }

    /** Leaving asks first (the room stays open): confirmed, the link closes for reason 1. */
    fun onCanActivityFinish(): Boolean {
        // The confirm path gets this presenter and reason 1. The link is not closed here.
        ConfirmDialog2.create(liveActivity.getLiveContext(), "确认结束联屏吗", "结束后将返回自己原直播间", "取消", "确认",
            DialogClickTracker, DialogCallbackClickListener(RetryCallback(this, 1))).show()
        // Always false: the room stays open while the dialog is up, and closing is left to the
        // confirm path.
        return false
    }

    /** Leaves the hall for the star's own room (the intent's src_roomid), once. */
    fun quitToPreviousRoom(type: Int, errorCode: Int) {
        val activity = liveActivity.getNomalActivity()
        // An activity already finishing means the quit has run, so a second call does nothing.
        if (activity == null || activity.isFinishing) return
        // Read before finish. getStringExtra gives null when the intent lacks the extra.
        val sourceRoomId = activity.intent?.getStringExtra("src_roomid")
        activity.finish()
        // Opens the source room with src "guild_hall_star_quit", keeping the original entry
        // source.
        LiveNavigator.startLiveRoom(liveActivity.getLiveContext(), sourceRoomId, "guild_hall_star_quit", liveActivity.getLiveData()?.originSrc)
    }
}

/*
 * Runs the anchor's side of a guild-hall linked-screen session. It publishes the anchor's stream,
 * tracks the remote video windows, and returns to the source room when the link ends. resumeLive
 * is the entry point: it attaches the presenter, starts the publish chain with a 30-second join
 * timeout, installs the window menu callback and hooks player connection events. Window views are
 * owned by hallManager, which receives most player and server updates. Network requests, delayed
 * messages and error dialogs go through presenter. Every ending path shown here (closeSelf,
 * onLinkError, onDialogAction, hideLinkView) reaches closeConnect, whose success callback is
 * quitToSourceRoom.
 */
package com.talvetra.molive.connect.guildhall.anchor

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.SurfaceView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.guildhall.anchor.createroom.AnchorSnapshot
import com.talvetra.molive.connect.guildhall.anchor.createroom.LiveErrorDialog
import com.talvetra.molive.connect.guildhall.anchor.createroom.PlayerPublisher
import com.talvetra.molive.connect.guildhall.anchor.createroom.PublishRequest
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall.views.ConferenceWindowPresenter
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.foundation.chain.ChainHandler
import com.talvetra.molive.foundation.chain.ChainWrapper
import com.talvetra.molive.gui.activities.LiveNavigator
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.media.player.online.SimpleConnectListener
import com.talvetra.molive.media.sdk.player.IRTCBroadcaster

class AnchorConnectPresenter(
    private val mLiveActivity: ILiveActivity,
    private val mPlayer: DecoratePlayer?,
    private val mWindowContainerView: WindowContainerView,
    private val mPhoneLiveViewHolder: PhoneLiveViewHolder
) : GuildHallAnchorView {

    /**
     * Latest room profile, replaced on each updateProfile call.
     */
    private var profile: RoomProfile.DataEntity? = null
    /**
     * Takes this object as its view. It is attached again in resumeLive and detached in
     * hideLinkView.
     */
    private var presenter: GuildHallAnchorPresenter = GuildHallAnchorPresenter(this)
    /**
     * Owns the window views, the layout and the role. Nearly every view callback below is
     * forwarded here.
     */
    private var hallManager: GuildHallAnchorEncodeController =
        GuildHallAnchorEncodeController(mLiveActivity, mPlayer, mPhoneLiveViewHolder, mWindowContainerView)
    /**
     * The running publish chain. onCloseAnchorLink and hideLinkView release it before dropping it,
     * so at most one chain is kept alive.
     */
    private var requestChain: ChainHandler<AnchorSnapshot>? = null

    /**
     * Positive-button listener for the end-link dialog. It records the click for tracking, then
     * runs the given action.
     */
    internal class ConfirmDialogClickListener(
        private val callBack: () -> Unit
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            MomoAutoTrackerHelper.trackDialog(dialog, which)
            callBack()
        }
    }

    inner class AnchorWindowCallback(
        roomId: String?,
        layoutType: Int,
        player: DecoratePlayer?
    ) : ConferenceWindowPresenter<GuildHallWindowView>(roomId, layoutType, player) {

        /**
         * A Holder gets a fixed menu. Other roles get the base menu. Items inserted at index 0 go
         * on top, so the big-view switch, when present, comes before label editing. Example: a
         * muted Holder at position 2 in an extended layout gets seven items, starting with 切换大图,
         * 标签修改, 星光清零, 取消静音.
         */
        override fun getMenuItems(windowView: GuildHallWindowView, isMuted: Boolean): List<String> {
            if (hallManager.getRole() != GuildHallRole.Holder) {
                return super.getMenuItems(windowView, isMuted)
            }

            val muteOption = if (isMuted) "取消静音" else "静音"
            val menu = mutableListOf(
                "星光清零", muteOption, "送礼", "结束联屏", "查看资料卡"
            )
            menu.add(0, "标签修改")

            val layoutType = hallManager.getLayoutType()
            // Position 1 is excluded, so the window at that position never offers the big-view
            // switch.
            if (GuildHallHelper.isInExtendedRange(layoutType) && windowView.mPosition != 1) {
                menu.add(0, "切换大图")
            }
            return menu
        }

        /**
         * A Holder may mute any window. Other roles defer to the base rule.
         */
        override fun canMute(windowView: GuildHallWindowView, momoId: String?, muted: Boolean): Boolean {
            return if (hallManager.getRole() == GuildHallRole.Holder) {
                true
            } else {
                super.canMute(windowView, momoId, muted)
            }
        }

        /**
         * Leaving from a window menu needs confirmation. Confirming goes through the same close
         * path as a dialog action with code 1.
         */
        override fun closeSelf() {
            showConfirmDialog {
                onDialogAction(1)
            }
        }
    }

    /**
     * Negative-button listener. It only records the click, so the dialog closes without any
     * action.
     */
    internal object TrackedDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            MomoAutoTrackerHelper.trackDialog(dialog, which)
        }
    }

    /**
     * Does nothing when there is no player, or when its raw player is not an IRTCBroadcaster.
     */
    private fun muteLocalAudio(mute: Boolean) {
        val livePlayer = mPlayer?.rawPlayer
        if (livePlayer is IRTCBroadcaster) {
            livePlayer.setLocalAudioMute(mute)
        }
    }

    /**
     * Replaces any earlier connectListener on the player, so calling resumeLive again does not
     * stack listeners.
     */
    private fun registerPlayerListener() {
        mPlayer?.let { decoratePlayer ->
            decoratePlayer.connectListener = object : SimpleConnectListener() {
                // Remote user ids arrive as Ints and are used as String keys in hallManager. The
                // same conversion must be used on removal.
                override fun onChannelAdd(encryptUserId: Int, view: SurfaceView?) {
                    super.onChannelAdd(encryptUserId, view)
                    view?.let { hallManager.bindWindowView(encryptUserId.toString(), it) }
                }

                override fun onChannelRemove(encryptUserId: Int) {
                    hallManager.removeUser(encryptUserId.toString())
                }

                override fun onConnected(create: Boolean) {}

                // Removes the anchor's own window. Close reason 1 ends quietly; any other reason
                // is shown as a dialog.
                override fun onDisConnected(stop: Boolean, closeReason: Int) {
                    getAgoraMomoId()?.let { hallManager.removeUser(it) }
                    if (closeReason == 1) return
                    presenter.showDialog(closeReason, 0)
                }

                override fun onJoinFail(user: Long) {
                    presenter.showDialog(13)
                }

                // Only the anchor's own join counts. It cancels the 30-second timeout set in
                // onCloseAnchorLink and reports success to the server.
                override fun onJoinSuccess(user: Long) {
                    if (TextUtils.equals(user.toString(), getAgoraMomoId())) {
                        presenter.removeDelayedMessage(AnchorConnectConstants.getWindowCount())
                        presenter.requestConnSuccess(getRoomId())
                    }
                }

                override fun onTrySwitchPlayer(playerType: Int) {}
            }
        }
    }

    /**
     * Layout code 37 matches the windowCount sent in the publish request.
     */
    private fun addHallWindow() {
        hallManager.setOnWindowViewClickListener(
            AnchorWindowCallback(mLiveActivity.getLiveData()?.roomId, 37, mPlayer)
        )
    }

    /**
     * Order matters: the presenter is attached before the publish chain schedules its delayed
     * message, and the listener is installed last, once windows and the chain exist.
     */
    override fun resumeLive() {
        hallManager.onLayoutChanged()
        presenter.attachView(this)
        onCloseAnchorLink()
        addHallWindow()
        registerPlayerListener()
    }

    /**
     * Only the message code that onCloseAnchorLink schedules triggers dialog 4. Other codes are
     * ignored.
     */
    override fun onDelayedMessage(what: Int) {
        if (what == AnchorConnectConstants.getWindowCount()) {
            presenter.showDialog(4, 0)
        }
    }

    /**
     * Returns early while the activity is already finishing. Otherwise it reads src_roomid from
     * the launching intent, finishes the current activity and opens that room.
     */
    fun quitToSourceRoom(layoutType: Int, errorCode: Int) {
        if (canShowDialog()) return

        val sourceRoomId = mLiveActivity.getNomalActivity()?.intent?.getStringExtra("src_roomid")
        finishActivity()
        LiveNavigator.startLiveRoom(
            mLiveActivity.getLiveContext(),
            sourceRoomId,
            "guild_hall_star_quit",
            mLiveActivity.getLiveData()?.originSrc
        )
    }

    override fun onLinkListChanged(layoutType: Int, waitList: List<String>) {
        hallManager.onLinkListChanged(layoutType, waitList)
    }

    /**
     * The close request is sent only while an RTC broadcaster is online. In every other case the
     * anchor leaves straight away.
     */
    fun closeConnect(layoutType: Int, callback: (() -> Unit)?) {
        if (mPlayer != null && mPlayer.isOnline && mPlayer.rawPlayer is IRTCBroadcaster) {
            presenter.requestCloseConnSuccess(getRoomId(), layoutType, object : ResponseCallback<BaseApiBean>() {
                override fun onError(ec: Int, em: String?) {
                    super.onError(ec, em)
                    // A failed close request still leaves the room, so the anchor is never
                    // stranded.
                    quitToSourceRoom(layoutType, 0)
                }

                override fun onSuccess(baseApiBean: BaseApiBean?) {
                    super.onSuccess(baseApiBean)
                    callback?.invoke()
                }
            })
            // Runs right after the request is issued, not in its callback, so the stream stops
            // whatever the server answers.
            mPlayer.release()
        } else {
            quitToSourceRoom(layoutType, 0)
        }
    }

    override fun updateProfile(profile: RoomProfile.DataEntity) {
        this.profile = profile
    }

    /**
     * This and the following handlers only relay server and event updates to hallManager, which
     * applies them to the windows.
     */
    override fun onEmotionChosen(chooseEmotion: ChooseEmotionEvent.ChooseEmotion) {
        hallManager.onEmotionChosen(chooseEmotion)
    }

    override fun onPkInfoUpdated(pkInfo: DownProtos.UpdateHallPKInfo?) {
        hallManager.onPkInfoUpdated(pkInfo)
    }

    override fun onLongValueChanged(key: String?, value: Long) {
        hallManager.onLongValueChanged(key, value)
    }

    override fun onBoxedValueChanged(key: String?, value: Boolean?) {
        hallManager.onBoxedValueChanged(key, value)
    }

    override fun onBoolValueChanged(userId: String, value: Boolean) {
        hallManager.onBoolValueChanged(userId, value)
    }

    override fun onStateChanged(value: Boolean) {
        hallManager.onStateChanged(value)
    }

    override fun onDataUpdated(data: RoomProfileLink.DataEntity?) {
        hallManager.handleConferenceData(data)

        // A null data or list yields null, which fails the size check, so this step is skipped.
        if (data?.conference_data?.list?.size == 2 && hallManager.getLayoutType() == WindowLayout.CODE_22) {
            // With exactly two entries in layout CODE_22, window 2's SurfaceView is detached and
            // reattached to that same window.
            val secondView = hallManager.getWindowViewAt(2)
            val videoView = secondView?.videoView as? SurfaceView
            if (secondView != null && videoView != null) {
                secondView.removeVideoView()
                secondView.addVideoView(videoView)
            }
        }
    }

    /**
     * Despite the name, this (re)starts publishing. Any earlier chain is released first, so it can
     * be called repeatedly, including from its own error dialog.
     */
    override fun onCloseAnchorLink() {
        if (requestChain != null) {
            requestChain!!.release()
            requestChain = null
        }

        val request = AnchorSnapshot()
        request.roomId = mLiveActivity.getLiveData()?.roomId
        request.profileData = mLiveActivity.getLiveData()?.profile
        request.linkMode = 1
        request.dynamicKey = mLiveActivity.getLiveData()?.src
        request.userSig = mLiveActivity.getLiveData()?.originSrc
        request.pushType = 1
        request.micEnabled = false
        request.logcolIntsec = 0
        request.privateKey = null
        request.playing = false
        request.position = 0
        request.windowCount = 37
        request.activity = this.mLiveActivity
        request.businessType = 124

        // When an error is shown the activity is asked to finish. When it is dismissed, publishing
        // is retried from scratch.
        val callback = object : LiveErrorDialog<AnchorSnapshot>(mLiveActivity.getNomalActivity()) {
            override fun onErrorShown(which: Int, code: Int) {
                getLiveActivity().tryFinish()
            }

            override fun onErrorDismissed(which: Int, code: Int) {
                onCloseAnchorLink()
            }
        }

        // The snapshot passes through PublishRequest, then PlayerPublisher, then the error
        // handler. The returned handler is kept so it can be released later.
        requestChain = PublishRequest<AnchorSnapshot>()
            .next(PlayerPublisher(this.mPlayer))
            .next(ChainWrapper().wrap(callback))
            .sync(request)

        // This starts a 30-second timer. When the delayed message with the window-count code
        // arrives, onDelayedMessage shows dialog 4.
        presenter.sendHandlerMessageDelayed(AnchorConnectConstants.getWindowCount(), 30000L)
    }

    /**
     * Ending the link needs confirmation first. Confirming closes the connection, then leaves on
     * success.
     */
    override fun onLinkError(errorType: Int) {
        showConfirmDialog {
            closeConnect(errorType) { quitToSourceRoom(errorType, 0) }
        }
    }

    /**
     * Closes the connection before tearing down, then releases the chain, the presenter and the
     * windows. Nothing here reattaches them; resumeLive does that.
     */
    override fun hideLinkView() {
        onDialogAction(1)
        if (requestChain != null) {
            requestChain!!.release()
            requestChain = null
        }
        presenter.detachView(false)
        hallManager.release()
    }

    /**
     * Mute types 1 and 3 silence the local microphone, while other types unmute it. The type is
     * also sent to the server and shown on the anchor's own window.
     */
    override fun onSlaveMuteChanged(muteType: Int) {
        muteLocalAudio(muteType == 1 || muteType == 3)
        presenter.requestVoiceSettings(mLiveActivity.getLiveData()?.roomId, muteType)
        hallManager.setWindowMute(AccountManager.getMomoId(), muteType)
    }

    /**
     * Shows the same end-link confirmation as a link error with type 1.
     */
    override fun showLinkView() {
        onLinkError(1)
    }

    override fun onDialogAction(errorCode: Int) {
        closeConnect(errorCode) {
            quitToSourceRoom(errorCode, 0)
        }
    }

    /**
     * Returns true while the activity is finishing. quitToSourceRoom uses this to skip a second
     * exit.
     */
    override fun canShowDialog(): Boolean {
        return mLiveActivity.getNomalActivity()?.isFinishing == true
    }

    fun finishActivity() {
        mLiveActivity.getNomalActivity()?.finish()
    }

    override fun getActivity(): Activity? {
        return mLiveActivity.getNomalActivity()
    }

    override fun getRoomId(): String? {
        return mLiveActivity.getLiveData()?.roomId
    }

    /**
     * The anchor's id in the RTC channel. It is compared with joined user ids and used to remove
     * the anchor's own window.
     */
    fun getAgoraMomoId(): String? {
        return mLiveActivity.getLiveData()?.profile?.agora?.current_momoid
    }

    override fun getGiftMenu(): GiftMenuPanel? {
        return hallManager.getGiftMenu()
    }

    override fun getGuildHallData(): GuildHallUserRoom? {
        return hallManager.getGuildHallData()
    }

    fun getLiveActivity(): ILiveActivity {
        return mLiveActivity
    }

    /**
     * The first listener only records the click. The second records it and then runs callBack.
     */
    fun showConfirmDialog(callBack: () -> Unit) {
        ConfirmDialog2.create(
            hallManager.getLiveActivity().getLiveContext(),
            "确认结束联屏吗", "结束后将返回自己原直播间", "取消", "确认",
            TrackedDialogClickListener,
            ConfirmDialogClickListener(callBack)
        ).show()
    }
}

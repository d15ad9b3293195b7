/*
 * Abstract guild hall controller that implements GuildHallView by forwarding most calls to one
 * GuildHallWindowController built from the same constructor arguments. Callers deal with this one
 * object, while window lookup, layout, link-list, PK and gift-menu handling sit behind the
 * delegate. Two behaviors are handled here. A chat-layout refresh is posted onto the window
 * container's queue and then sent as a RefreshChatLayoutEvent through CmpDispatcher. Mute values
 * from conference entities are copied onto the matching window views. Teardown through release
 * runs the delegate's room close before this class's own clearState.
 */
package com.talvetra.molive.connect.guildhall.base

import android.view.View
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.guildhall.views.GuildHallBeginPkAnimView
import com.talvetra.molive.connect.guildhall.common.GuildHallView
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView
import com.talvetra.molive.connect.guildhall.views.WindowActionHandler
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.friends.event.RefreshChatLayoutEvent
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.impb.bean.DownProtos

abstract class GuildHallController(mLiveActivity: ILiveActivity,
        mPhoneLiveViewHolder: PhoneLiveViewHolder,
        mWindowContainerView: WindowContainerView,
        role: GuildHallRole,
        defaultLayoutType: Int) : GuildHallView {

    /**
     * Built eagerly in the initializer, so every forwarding method has a delegate to call. It is
     * private, so subclasses reach it only through these open methods.
     */
    private val hallDelegate: GuildHallWindowController = GuildHallWindowController(mLiveActivity, mPhoneLiveViewHolder, mWindowContainerView, role, defaultLayoutType)
    private val liveActivity: ILiveActivity = mLiveActivity
    private val phoneViewHolder: PhoneLiveViewHolder = mPhoneLiveViewHolder
    /**
     * Used here only as a View to post the refresh task onto the UI thread's message queue.
     */
    private val windowContainer: WindowContainerView = mWindowContainerView

    open fun setOnWindowViewClickListener(onWindowViewClickListener: WindowActionHandler<GuildHallWindowView>) {
        hallDelegate.setWindowClickListener(onWindowViewClickListener)
    }

    open fun getWindowViewAt(position: Int): GuildHallWindowView? {
        return hallDelegate.getWindowViewByPosition(position)
    }

    /**
     * The position, the nullable media list and the flag are passed unchanged to the delegate's
     * onLayoutChanged.
     */
    open fun updateOnlineMedia(p: Int, media: List<OnlineMediaPosition.HasBean>?, newpars: Boolean) {
        hallDelegate.onLayoutChanged(p, media, newpars)
    }

    open fun setConferenceEntities(entities: List<RoomProfileLink.DataEntity.ConferenceItemEntity>) {
        hallDelegate.updateConferenceEntities(entities)
    }

    /**
     * Looks up by encrypted user id, while findWindowView looks up by momo id. Both accept null
     * ids and return a nullable view.
     */
    open fun getWindowView(encryptUserId: String?): GuildHallWindowView? {
        return hallDelegate.getWindowViewByEncryptId(encryptUserId)
    }

    open fun findWindowView(momoId: String?): GuildHallWindowView? {
        return hallDelegate.getWindowViewByMomoId(momoId)
    }

    open fun bindWindowView(encryptUserId: String, view: View) {
        hallDelegate.onChannelAdd(encryptUserId, view)
    }

    open fun removeUser(encryptUserId: String) {
        hallDelegate.onChannelRemove(encryptUserId)
    }

    open fun getMomoView(momoId: String): View? {
        return hallDelegate.getChannelView(momoId)
    }

    open fun getRole(): GuildHallRole {
        return hallDelegate.getRole()
    }

    open fun getLayoutType(): Int {
        return hallDelegate.getLayoutType()
    }

    open fun onRoomStart(roomId: String) {
        hallDelegate.requestHallConfig(roomId)
    }

    open fun onRoomExit(roomId: String) {
        hallDelegate.requestPkInfo(roomId)
    }

    /**
     * Posting defers the event until the container's queue runs it, instead of sending it inline.
     * The same singleton task is posted each time.
     */
    fun refreshChatLayout() {
        windowContainer.post(RefreshChatLayoutTask)
    }

    /**
     * The default reaction to a layout change is only a chat-layout refresh. Subclasses may
     * override it to do more.
     */
    open fun onLayoutChanged() {
        refreshChatLayout()
    }

    open fun getCurrentLinkData(): RoomProfileLink.DataEntity? {
        return hallDelegate.getRoomProfileLink()
    }

    override fun onLinkListChanged(channelCount: Int, waitList: List<String>) {
        hallDelegate.onLinkListChanged(channelCount, waitList)
    }

    override fun onBoolValueChanged(userId: String, flag: Boolean) {
        hallDelegate.onBoolValueChanged(userId, flag)
    }

    override fun onLongValueChanged(encryptUserId: String?, value: Long) {
        hallDelegate.onLongValueChanged(encryptUserId, value)
    }

    override fun onBoxedValueChanged(encryptUserId: String?, value: Boolean?) {
        hallDelegate.onBoxedValueChanged(encryptUserId, value)
    }

    override fun onDataUpdated(data: RoomProfileLink.DataEntity?) {
        hallDelegate.onDataUpdated(data)
    }

    override fun onStateChanged(active: Boolean) {
        hallDelegate.onStateChanged(active)
    }

    override fun onEmotionChosen(chooseEmotion: ChooseEmotionEvent.ChooseEmotion) {
        hallDelegate.onEmotionChosen(chooseEmotion)
    }

    open fun resetDelegate() {
        hallDelegate.onRoomClose()
    }

    /**
     * Order matters: the delegate closes the room first, then local state is cleared. A subclass
     * that overrides resetDelegate changes what release does.
     */
    open fun release() {
        resetDelegate()
        clearState()
    }

    override fun getGiftMenu(): GiftMenuPanel? {
        return hallDelegate.getGiftMenu()
    }

    override fun getGuildHallData(): GuildHallUserRoom {
        return hallDelegate.getGuildHallData()
    }

    override fun onPkInfoUpdated(info: DownProtos.UpdateHallPKInfo?) {
        hallDelegate.onPkInfoUpdated(info)
    }

    open fun getPkAnimView(): GuildHallBeginPkAnimView? {
        return hallDelegate.getBeginPkAnimView()
    }

    /**
     * Each entity's mute_type goes onto the window whose momoid matches; entities without a window
     * are skipped by the safe call. Example: entities A (mute 1) and B (no window) set only A's
     * mMute to 1.
     */
    open fun setMuteTypes(list: List<RoomProfileLink.DataEntity.ConferenceItemEntity>) {
        list.forEach {
            findWindowView(it.momoid)?.mMute = it.mute_type
        }
    }

    fun setWindowMute(momoId: String?, mute: Int) {
        findWindowView(momoId)?.mMute = mute
    }

    fun getLiveActivity(): ILiveActivity {
        return liveActivity
    }

    /**
     * A stateless object, so every post shares one Runnable instance.
     */
    private object RefreshChatLayoutTask : Runnable {
        override fun run() {
            CmpDispatcher.getInstance().sendEvent(RefreshChatLayoutEvent())
        }
    }

    private fun clearState() {

    }


}

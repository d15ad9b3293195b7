/*
 * Keeps the mute state of conference participants in step with server events and applies it to the
 * remote audio of each participant. A link event replaces the host state, the slaver state and the
 * item list all at once. A mute event updates one or both states, reports each changed state to
 * the server, and reapplies mute to every item. Each item follows the host state if it is a battle
 * host and the slaver state otherwise, with the value 1 meaning muted. The subscribers are
 * registered in init and unregistered in onDestroy, and the ViewCacheObserver callbacks reapply
 * mute when a view binds and forget it when an item is removed.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.text.TextUtils
import android.view.View
import com.talvetra.kotlin.extern.StringUtils
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.request.ApiAgoraGroupRequest
import com.talvetra.molive.connect.guildhall.common.isBattleHost
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.foundation.eventcenter.event.social.guildhall.GuildHallBattleLinkEvent
import com.talvetra.molive.foundation.eventcenter.event.social.guildhall.GuildHallBattleMuteEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

/**
 * filename : GuildHallConferencePresenter.kt
 *
 */
class GuildHallConferencePresenter(
    val liveActivity: ILiveActivity?,
    private val mediaWrapper: MediaWrapper?,
) : ViewCacheObserver() {


    var conferenceItems: List<RoomProfileLink.DataEntity.ConferenceItemEntity>? = emptyList()
    /**
     * Holds the last mute flag set for each parsed id; it is written by setMute, pruned by
     * onItemRemoved and cleared in onDestroy.
     */
    private val muteMap = hashMapOf<Long, Boolean>()

    var hostState : Int = 0
    var slaverState : Int = 0


    private val muteSubscriber = object : EventSubscriber<GuildHallBattleMuteEvent>() {
        override fun onEventMainThread(param: GuildHallBattleMuteEvent) {
            // A value of -1 leaves that side unchanged, so one event can update the host, the
            // slaver, or both.
            if (param.getHostState() != -1) {
                hostState = param.getHostState()
                // For example, a host state of 1 posts (roomId, "host", 1) and then mutes every
                // battle-host item.
                ApiAgoraGroupRequest(param.getRoomId(),"host",hostState)
                    .holdBy(liveActivity?.getLiveLifeHolder())
                    .postHeadSafe(null)
                conferenceItems?.forEach {conferenceItem ->
                    applyMuteForEntity(conferenceItem)
                }
            }
            if (param.getSlaverState() != -1) {
                slaverState = param.getSlaverState()
                ApiAgoraGroupRequest(param.getRoomId(),"slaver",slaverState)
                    .holdBy(liveActivity?.getLiveLifeHolder())
                    .postHeadSafe(null)
                conferenceItems?.forEach {conferenceItem ->
                    applyMuteForEntity(conferenceItem)
                }
            }
            // Runs even when both states are -1, so the view model is rewritten with its current
            // values.
            pushStateToView()
        }
    }

    private val linkSubscriber = object : EventSubscriber<GuildHallBattleLinkEvent>() {
        override fun onEventMainThread(param: GuildHallBattleLinkEvent) {
            hostState = param.hostState
            slaverState = param.slaverState
            // A null list is accepted, and it makes every later forEach over the items do nothing.
            conferenceItems = param.conferenceItems
            pushStateToView()
            conferenceItems?.forEach {conferenceItem ->
                applyMuteForEntity(conferenceItem)
            }
        }
    }

    private fun applyMuteForEntity(conferenceItem: RoomProfileLink.DataEntity.ConferenceItemEntity) {
        // A missing agora_momoid maps to id 0.
        val momoId = conferenceItem.agora_momoid?.let { StringUtils.parseLong(it) } ?: 0L
        val isBattleHost = conferenceItem.isBattleHost()
        // With hostState 1 and slaverState 0, battle hosts are muted and all other participants
        // are unmuted.
        if (isBattleHost) {
            setMute(momoId, hostState == 1)
        } else {
            setMute(momoId, slaverState == 1)
        }
    }

    init {
        linkSubscriber.register()
        muteSubscriber.register()
    }

    private fun pushStateToView() {
        liveActivity?.getConferenceViewModel()?.apply {
            // The view model fields take the values as they stand: mode receives hostState and
            // count receives slaverState.
            mode = hostState
            count = slaverState
            confItems = conferenceItems
        }
    }

    /**
     * Records the flag before calling the media layer, so the map keeps it even when mediaWrapper
     * is null.
     */
    fun setMute(momoId: Long, mute: Boolean, ) {
        muteMap[momoId] = mute
        mediaWrapper?.muteRemoteUser(momoId, mute)
    }

    override fun onItemRemoved(vkey: String?, position: Int) {
        super.onItemRemoved(vkey, position)
        // The view key is parsed to a Long the same way as agora_momoid, so the map entries line
        // up with it.
        muteMap.remove(StringUtils.parseLong(vkey))
    }

    override fun onViewBound(s: String?, view: View?) {
        super.onViewBound(s, view)
        // Matches the raw key against the unparsed agora_momoid string, and only the first match
        // is used.
        conferenceItems?.filter { TextUtils.equals(s, it.agora_momoid) }
            ?.getOrNull(0)
            ?.apply {
                applyMuteForEntity(this)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        linkSubscriber.unregister()
        muteSubscriber.unregister()
        conferenceItems = null
        muteMap.clear()
    }

}

/*
 * Keeps the battle's mute states and the rival conference list in step with events, applies
 * per-user mutes through the publisher host and mirrors the state into the conference view model.
 * Both event subscribers are registered in init, so the manager reacts as soon as it is built, and
 * release unregisters them. A link event replaces the whole state. A mute event changes one or
 * both sides, posts each change as a GuildHallMuteRequest and reapplies mutes to every listed
 * user. View bind and remove callbacks keep the per-user mute entries in line with the views
 * shown.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.text.TextUtils
import android.view.View
import com.talvetra.kotlin.extern.toLongSafe
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.request.GuildHallMuteRequest
import com.talvetra.molive.connect.guildhall.common.isBattleHost
import com.talvetra.molive.connect.guildhall2.utils.getConferenceViewModel
import com.talvetra.molive.foundation.eventcenter.event.social.guildhall.GuildHallBattleLinkEvent
import com.talvetra.molive.foundation.eventcenter.event.social.guildhall.GuildHallBattleMuteEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.livesdk.publisher.host.PublisherHost

/**
 * 公会大厅对战模式管理器（承载订阅、连麦信息、状态推送）
 */
class GuildHallBattleManager(
    private val activity: ILiveActivity?,
    private val listener: PublisherHost?,
) : ViewCacheObserver() {
    private var linkEventSubscriber: EventSubscriber<GuildHallBattleLinkEvent>
    private var muteEventSubscriber: EventSubscriber<GuildHallBattleMuteEvent>
    /**
     * Starts empty and becomes null after release, which turns every later loop over it into a
     * no-op.
     */
    var conferenceList: List<ConferenceItemEntity>? = emptyList()
    private val mutedMap: HashMap<Long, Boolean> = HashMap()
    /**
     * In applyEntity, a value of 1 mutes the users in the matching group and any other value
     * unmutes them. anchorMuteState covers battle hosts, and slaverMuteState covers everyone else.
     */
    var anchorMuteState = 0
    var slaverMuteState = 0

    fun getActivity(): ILiveActivity? {
        return activity
    }


    init {
        linkEventSubscriber = object : EventSubscriber<GuildHallBattleLinkEvent>() {
            override fun onEventMainThread(event: GuildHallBattleLinkEvent) {
                // Replaces the state wholesale and pushes it before muting each rival entry. A
                // null rivalItems list pushes null items and mutes nobody.
                anchorMuteState = event.hostMute
                slaverMuteState = event.slaverMute
                conferenceList = event.rivalItems
                pushState()
                conferenceList?.let {
                    for (item in it) {
                        applyEntity(item)
                    }
                }
            }
        }

        muteEventSubscriber = object : EventSubscriber<GuildHallBattleMuteEvent>() {
            override fun onEventMainThread(event: GuildHallBattleMuteEvent) {
                // -1 marks a side as unchanged. Each changed side is stored, posted with its role
                // string and reapplied to every listed user.
                if (event.hostMuteState != -1) {
                    anchorMuteState = event.hostMuteState
                    GuildHallMuteRequest(
                        event.roomId,
                        "host",
                        anchorMuteState
                    )
                        .holdBy(activity?.liveLifeHolder)
                        .postHeadSafe(null)
                    conferenceList?.let {
                        for (item in it) {
                            applyEntity(item)
                        }
                    }
                }
                if (event.slaverMuteState != -1) {
                    slaverMuteState = event.slaverMuteState
                    GuildHallMuteRequest(
                        event.roomId,
                        "slaver",
                        slaverMuteState
                    )
                        .holdBy(activity?.liveLifeHolder)
                        .postHeadSafe(null)
                    conferenceList?.let {
                        for (item in it) {
                            applyEntity(item)
                        }
                    }
                }
                // The view model is updated even when both sides are -1.
                pushState()
            }
        }
        linkEventSubscriber.register()
        muteEventSubscriber.register()
    }

    private fun applyEntity(entity: ConferenceItemEntity) {
        // A null agora_momoid gives id 0.
        val id = entity.agora_momoid?.toLongSafe(0L) ?: 0L
        if (entity.isBattleHost()) {
            setUserMuted(id, anchorMuteState == 1)
        } else {
            setUserMuted(id, slaverMuteState == 1)
        }
    }

    private fun pushState() {
        activity?.let {
            // Skipped when there is no activity. mode receives the host mute state and count
            // receives the slaver mute state.
            it.getConferenceViewModel()
        }?.let {
            it.mode = anchorMuteState
            it.count = slaverMuteState
            it.confItems = conferenceList
        }
    }

    fun setUserMuted(momoId: Long, mic: Boolean) {
        // Records the flag, then forwards it. With no listener, only the map changes.
        mutedMap.put(momoId, mic)
        listener?.muteUser(momoId, mic)
    }

    override fun onViewBound(id: String?, view: View?) {
        super.onViewBound(id, view)
        // A newly bound view is first unmuted, then its matching list entry, if any, reapplies its
        // group's mute. Ids without an entry stay unmuted, and a null id maps to 0.
        setUserMuted(id?.toLongSafe() ?: 0L, false)
        conferenceList?.filter { TextUtils.equals(id, it.agora_momoid) }
            ?.getOrNull(0)
            ?.let { entity ->
                applyEntity(entity)
            }
    }

    override fun onItemRemoved(id: String?, remaining: Int) {
        super.onItemRemoved(id, remaining)
        // Drops the removed id's entry, using 0 when the id is null.
        mutedMap.remove(id?.toLongSafe(0L) ?: 0L)
    }

    override fun release() {
        super.release()
        linkEventSubscriber.unregister()
        muteEventSubscriber.unregister()
        // Once the subscribers are unregistered, nulling the list and clearing the map leave
        // nothing for later view callbacks to reapply.
        conferenceList = null
        mutedMap.clear()
    }
}

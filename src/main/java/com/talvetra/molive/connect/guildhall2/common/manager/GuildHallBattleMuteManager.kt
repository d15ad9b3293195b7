/*
 * Keeps per-user audio mute in a guild hall battle in line with the host and slaver mute types
 * pushed by events. Two subscribers are registered at construction and unregistered in release. A
 * link event replaces both types and the rival conference items. A mute event changes either type,
 * posts it to the server and reapplies it. Each entity goes through muteUser, which records the
 * value in muteStates and calls the media wrapper without comparing it to the previous value.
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
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper

class GuildHallBattleMuteManager(val liveActivity: ILiveActivity?, private var mediaWrapper: MediaWrapper?) :
    ViewCacheObserver() {
    private val muteEventSubscriber: EventSubscriber<*>
    /**
     * Holds the last mute value sent per user id; muteUser writes it, and item removal or release
     * drops it.
     */
    private val muteStates = HashMap<Long, Boolean>()
    private val linkEventSubscriber: EventSubscriber<*>
    var conferenceItems: List<ConferenceItemEntity>? = listOf()
    var hostMuteType = 0
    /**
     * applyEntityMute compares these types with 1: hostMuteType drives battle host entities and
     * slaverMuteType drives all others, and any value other than 1 unmutes.
     */
    var slaverMuteType = 0

    init {
        linkEventSubscriber = object : EventSubscriber<GuildHallBattleLinkEvent>() {
            override fun onEventMainThread(event: GuildHallBattleLinkEvent) {
                // Both types and the items are stored before refreshState and the mute loop,
                // because both of those read these fields.
                this@GuildHallBattleMuteManager.hostMuteType = event.hostMute
                this@GuildHallBattleMuteManager.slaverMuteType = event.slaverMute
                this@GuildHallBattleMuteManager.conferenceItems = event.rivalItems
                refreshState()
                conferenceItems?.forEach { entity -> applyEntityMute(entity) }
            }
        }
        muteEventSubscriber = object : EventSubscriber<GuildHallBattleMuteEvent>() {
            override fun onEventMainThread(event: GuildHallBattleMuteEvent) {
                // A value of -1 marks a side the event leaves unchanged. For example,
                // hostMuteState 1 with slaverMuteState -1 posts only a "host" request and
                // reapplies the items once.
                if (event.hostMuteState != -1) {
                    hostMuteType = event.hostMuteState
                    GuildHallMuteRequest(event.roomId, "host", hostMuteType).holdBy(liveActivity?.getLiveLifeHolder())
                        .postHeadSafe(null)
                    conferenceItems?.forEach { entity -> applyEntityMute(entity) }
                }
                if (event.slaverMuteState != -1) {
                    slaverMuteType = event.slaverMuteState
                    GuildHallMuteRequest(event.roomId, "slaver", slaverMuteType).holdBy(liveActivity?.getLiveLifeHolder())
                        .postHeadSafe(null)
                    conferenceItems?.forEach { entity -> applyEntityMute(entity) }
                }
                // Runs after both branches, so the view model is refreshed even when the event
                // changed neither side.
                refreshState()
            }
        }
        linkEventSubscriber.register()
        muteEventSubscriber.register()
    }

    private fun refreshState() {
        liveActivity?.getConferenceViewModel()?.run {
            mode = hostMuteType
            count = slaverMuteType
            confItems = conferenceItems
        }
    }

    private fun applyEntityMute(entity: ConferenceItemEntity) {
        // A null agora_momoid maps to id 0.
        val mid = entity.agora_momoid?.toLongSafe() ?: 0L
        // Example: with hostMuteType 1 and slaverMuteType 0, the battle host is muted and every
        // other entity is unmuted.
        if (entity.isBattleHost()) {
            muteUser(mid, hostMuteType == 1)
        } else {
            muteUser(mid, slaverMuteType == 1)
        }
    }

    fun muteUser(mid: Long, mute: Boolean) {
        muteStates[mid] = mute
        mediaWrapper?.muteUser(mid, mute)
    }

    override fun setMediaWrapper(mediaWrapper: MediaWrapper?) {
        super.setMediaWrapper(mediaWrapper)
        this.mediaWrapper = mediaWrapper
    }

    override fun onItemRemoved(itemKey: String?, windowKey: Int) {
        super.onItemRemoved(itemKey, windowKey)
        muteStates.remove(itemKey.toLongSafe())
    }

    override fun onViewBound(itemKey: String?, view: View?) {
        super.onViewBound(itemKey, view)
        val mid = itemKey?.toLongSafe() ?: 0L
        // Unmutes first, so a user with no matching conference item ends up unmuted; a match then
        // reapplies the current type.
        muteUser(mid, false)
        conferenceItems?.filter { TextUtils.equals(itemKey, it.agora_momoid) }
            ?.getOrNull(0)?.also { applyEntityMute(it) }
    }

    override fun release() {
        super.release()
        linkEventSubscriber.unregister()
        muteEventSubscriber.unregister()
        // With the items set to null, any later bind only unmutes.
        conferenceItems = null
        muteStates.clear()
    }
}

/*
 * Mutes or unmutes outside slavers of a guild hall conference through a MediaWrapper that can be
 * swapped at runtime, following the link's outSideSlaverMuteType, where 2 means mute. onDataUpdate
 * re-reads the type on each data update and passes it to muteUser for the whole list. onViewBound
 * reapplies it to the single bound item if that item is an outside slaver. muteUser skips views
 * that are not in viewMap and values that equal the recorded state. A cross-server subscriber is
 * registered and ignores its events.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.text.TextUtils
import android.view.View
import com.talvetra.kotlin.extern.toLongSafe
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.extension.getExtObj
import com.talvetra.molive.foundation.eventcenter.event.social.guildhall.GuildHallCrossServerMuteEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.mediasdk.wrapper.MediaWrapper
import com.talvetra.molive.connect.guildhall2.utils.isOutSideSlaver

class GuildHallCrossServerMuteWrapperManager(
    private val liveActivity: ILiveActivity?, private var mediaWrapper: MediaWrapper?
) : ViewCacheObserver() {
    private val eventSubscriber: EventSubscriber<*>
    private var outsideSlaverMute = false
    private val muteStates = HashMap<Long, Boolean>()
    private var conferenceItems: List<ConferenceItemEntity>? = null
    override fun onDataUpdate(items: List<out WindowData>?) {
        super.onDataUpdate(items)
        val linkEntity = liveActivity?.liveData?.profileLink?.let { getExtObj(it) }
        val linkType = linkEntity?.outSideSlaverMuteType
        // A null link entity or any value other than 2 means unmuted.
        outsideSlaverMute = linkType == 2
        // Unchecked cast; the kept list lets onViewBound find the entity for a key.
        conferenceItems = items as List<ConferenceItemEntity>?
        for (entity in items.orEmpty()) {
            entity as ConferenceItemEntity
            val mid = entity.agora_momoid.toLongSafe()
            // Applied to every listed item; only applyEntityMute restricts muting to outside
            // slavers.
            muteUser(mid, outsideSlaverMute)
        }
    }

    private fun applyEntityMute(entity: ConferenceItemEntity) {
        val mid = entity.agora_momoid?.toLongSafe() ?: 0L
        if (isOutSideSlaver(entity)) {
            muteUser(mid, outsideSlaverMute)
        }
    }

    fun muteUser(mid: Long, mute: Boolean) {
        // Only bound views are muted, and only when the state actually changes
        if (viewMap.containsKey(mid.toString())) {
            // Example: after muteUser(5, false), a second muteUser(5, false) is skipped, while
            // muteUser(5, true) reaches the wrapper.
            if (muteStates.containsKey(mid) && muteStates[mid] == mute) {
                return
            }
            muteStates[mid] = mute
            mediaWrapper?.muteUser(mid, mute)
        }
    }

    override fun setMediaWrapper(mediaWrapper: MediaWrapper?) {
        super.setMediaWrapper(mediaWrapper)
        // Later muteUser calls go to the new wrapper; muteStates is not cleared, so values already
        // recorded are not re-sent to it.
        this.mediaWrapper = mediaWrapper
    }

    override fun onItemRemoved(itemKey: String?, windowKey: Int) {
        super.onItemRemoved(itemKey, windowKey)
        val mid = itemKey.toLongSafe()
        // Forgetting the state lets this id be muted again when its view comes back.
        muteStates.remove(mid)
    }

    override fun onViewBound(itemKey: String?, view: View?) {
        super.onViewBound(itemKey, view)
        conferenceItems?.filter { TextUtils.equals(itemKey, it.agora_momoid) }
            ?.getOrNull(0)?.also { applyEntityMute(it) }
    }

    override fun release() {
        super.release()
        eventSubscriber.unregister()
        muteStates.clear()
    }

    internal class CrossServerMuteWrapperSubscriber : EventSubscriber<GuildHallCrossServerMuteEvent>() {
        override fun onEventMainThread(event: GuildHallCrossServerMuteEvent) {
            // Cross-server mute events are not handled here
        }
    }

    init {
        eventSubscriber = CrossServerMuteWrapperSubscriber()
        eventSubscriber.register()
    }
}

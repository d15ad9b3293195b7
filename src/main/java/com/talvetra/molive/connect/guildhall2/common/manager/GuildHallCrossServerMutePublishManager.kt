/*
 * Mutes or unmutes outside slavers of a guild hall conference through a PublisherHost, which lets
 * a publishing client apply the link's outSideSlaverMuteType, where 2 means mute. On each data
 * update, onDataUpdate reads that type from the profile link, stores the items, and calls
 * muteRemote for every item. onViewBound reapplies the type to the matching item only if it is an
 * outside slaver. muteRemote uses muteStates so that each change per user reaches the publisher
 * once, and only while that user's view is in viewMap. The cross-server subscriber does nothing
 * with its events.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.text.TextUtils
import android.view.View
import com.talvetra.kotlin.extern.toLongSafe
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.extension.getExtObj
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.event.social.guildhall.GuildHallCrossServerMuteEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.publisher.host.PublisherHost
import com.talvetra.molive.connect.guildhall2.utils.isOutSideSlaver

class GuildHallCrossServerMutePublishManager(
    private val liveActivity: ILiveActivity?, private var publishPlugin: PublisherHost?
) : ViewCacheObserver() {
    private val eventSubscriber: EventSubscriber<*>
    private var outsideSlaverMute = false
    private val muteStates = HashMap<Long, Boolean>()
    private var conferenceItems: List<ConferenceItemEntity>? = null

    override fun onDataUpdate(items: List<out WindowData>?) {
        super.onDataUpdate(items)
        val linkEntity = liveActivity?.liveData?.profileLink?.let { getExtObj(it) }
        val linkType = linkEntity?.outSideSlaverMuteType
        // A missing profile link, a missing ext object or any type other than 2 leaves outside
        // slavers unmuted.
        outsideSlaverMute = linkType == 2
        // Unchecked cast; the stored list serves later onViewBound lookups by agora_momoid.
        conferenceItems = items as List<ConferenceItemEntity>?
        items?.forEach { item ->
            item as ConferenceItemEntity
            val mid = item.agora_momoid.toLongSafe()
            // Every item in the list is passed here, with no isOutSideSlaver check; the filter
            // applies only on the bind path.
            muteRemote(mid, outsideSlaverMute)
        }
    }

    private fun applyEntityMute(entity: ConferenceItemEntity) {
        val mid = entity.agora_momoid?.toLongSafe() ?: 0L
        if (isOutSideSlaver(entity)) {
            muteRemote(mid, outsideSlaverMute)
        }
    }

    fun muteRemote(mid: Long, mute: Boolean) {
        // Only bound views are muted, and only when the state actually changes
        if (viewMap.containsKey(mid.toString())) {
            // Example: with muteStates[7] = true, muteRemote(7, true) returns at once, while
            // muteRemote(7, false) logs and calls the publisher.
            if (muteStates.containsKey(mid) && muteStates[mid] == mute) {
                return
            }
            muteStates[mid] = mute
            Logger.d("GuildHall.DevLog", "GuildHallCrossServerMutePlugin.muteRemote === mute : $mute --- mid : $mid")
            publishPlugin?.muteUser(mid, mute)
        }
    }

    override fun onItemRemoved(itemKey: String?, windowKey: Int) {
        super.onItemRemoved(itemKey, windowKey)
        val mid = itemKey.toLongSafe()
        // Dropping the entry means a re-added user is sent its mute value again on the next call.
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

    internal class CrossServerMutePublishSubscriber : EventSubscriber<GuildHallCrossServerMuteEvent>() {
        override fun onEventMainThread(event: GuildHallCrossServerMuteEvent) {
            // Cross-server mute events are not handled here
        }
    }

    init {
        // Runs after the fields above are set, because initializers and init blocks execute in
        // declaration order.
        eventSubscriber = CrossServerMutePublishSubscriber()
        eventSubscriber.register()
    }
}

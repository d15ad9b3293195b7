/*
 * Merges the conference list and the mc list from the link data into one list ordered by
 * positionIndex and passes it to each link observer; release tears down the observers and the
 * layout listener.
 */
package com.talvetra.molive.connect.multiroom.audience.link

import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.livesdk.template.LinkTemplate

class AudienceLinkTemplate : LinkTemplate() {

    class PositionComparator : Comparator<RoomProfileLink.DataEntity.ConferenceItemEntity> {
        override fun compare(o1: RoomProfileLink.DataEntity.ConferenceItemEntity, o2: RoomProfileLink.DataEntity.ConferenceItemEntity): Int {
            return (o1.positionIndex).compareTo(o2.positionIndex)
        }
    }

    override fun onLinkDataChanged(entity: RoomProfileLink.DataEntity?) {
        val list = entity?.conference_data?.list
        val mc = entity?.conference_data?.mc
        // If mc is null or empty, list is used as is, even when it is null. If only list is null
        // or empty, mc is used. Otherwise the two are joined with list first, so if both are null
        // the observers receive null.
        val allList = if (mc.isNullOrEmpty()) {
            list
        } else if (list.isNullOrEmpty()) {
            mc
        } else {
            list + mc
        }
        // sortedWith is stable, so items with equal positionIndex keep the list-before-mc order.
        val sortedList = allList?.sortedWith(PositionComparator())
        linkObservers.forEach {
            it.onLinkListChanged(sortedList)
        }
    }

    override fun release() {
        eventObservers.forEach {
            it.release()
        }
        linkObservers.forEach {
            it.release()
        }
        // Each observer is released before the collections are emptied, so none is dropped without
        // being released.
        linkObservers.clear()
        eventObservers.clear()
        layoutListener?.release()
        layoutListener = null
    }
}

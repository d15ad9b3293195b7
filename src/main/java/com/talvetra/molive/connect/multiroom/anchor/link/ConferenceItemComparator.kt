/*
 * Sorts ascending by position index; every compared element is cast to ConferenceItemEntity, so
 * only such items belong here.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity

// Orders conference items by their position index.
class ConferenceItemComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as ConferenceItemEntity).getPositionIndex(), (o2 as ConferenceItemEntity).getPositionIndex())
}

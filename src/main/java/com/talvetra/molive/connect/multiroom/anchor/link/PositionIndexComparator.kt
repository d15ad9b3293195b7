/*
 * Sorts entries by ascending positionIndex after casting each one to ConferenceItemEntity, so any
 * element of another type makes compare throw.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import com.talvetra.molive.api.beans.RoomProfileLink
import java.util.Comparator

internal class PositionIndexComparator<T> : Comparator<T> {
    override fun compare(o: T, t1: T): Int {
        val l = (o as RoomProfileLink.DataEntity.ConferenceItemEntity).positionIndex
        val r = (t1 as RoomProfileLink.DataEntity.ConferenceItemEntity).positionIndex
        return compareValues(l, r)
    }

}

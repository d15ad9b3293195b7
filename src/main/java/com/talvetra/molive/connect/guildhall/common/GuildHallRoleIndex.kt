/*
 * Maps each GuildHallRole ordinal to a rank, 1 for HallOwner to 4 for Audience; other roles keep
 * 0.
 */
package com.talvetra.molive.connect.guildhall.common

import com.talvetra.molive.connect.guildhall.data.GuildHallRole

object GuildHallRoleIndex {

  @JvmField
  val roleOrdinalMap = IntArray(GuildHallRole.values().size).apply {
    this[GuildHallRole.HallOwner.ordinal] = 1
    this[GuildHallRole.Holder.ordinal] = 2
    this[GuildHallRole.Gamer.ordinal] = 3
    this[GuildHallRole.Audience.ordinal] = 4
  }
}

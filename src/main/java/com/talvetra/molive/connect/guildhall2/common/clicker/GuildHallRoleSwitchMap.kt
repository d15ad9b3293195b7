/*
 * Holds two lookup tables from a GuildHallRole ordinal to a branch number, each sized to the enum
 * so every role ordinal is in range.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import com.talvetra.molive.connect.guildhall.data.GuildHallRole

object GuildHallRoleSwitchMap {

    @JvmField
    val ownerRoleMap = IntArray(GuildHallRole.values().size)

    @JvmField
    val audienceRoleMap = IntArray(GuildHallRole.values().size)

    init {
        // 角色序号到分支序号的映射,未列出的角色为0
        ownerRoleMap[GuildHallRole.HallOwner.ordinal] = 1
        ownerRoleMap[GuildHallRole.Holder.ordinal] = 2
        ownerRoleMap[GuildHallRole.Audience.ordinal] = 3

        // In the audience table only Audience maps to 1, so HallOwner and Holder read 0.
        audienceRoleMap[GuildHallRole.Audience.ordinal] = 1


    }

}

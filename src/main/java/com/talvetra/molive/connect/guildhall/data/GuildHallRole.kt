/*
 * Maps a viewer's role to the option labels shown for a hall window. Online windows get a
 * role-specific list, and offline windows or roles without an override get the empty base list.
 */
package com.talvetra.molive.connect.guildhall.data

import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView

enum class GuildHallRole {
    HallOwner {
        // HallOwner and Holder return the same five-item list when the window is online, so a
        // change to ownerAndHolderOptions affects both roles.
        override fun getOptions(
            windowView: GuildHallWindowView,
            isMute: Boolean
        ): List<String> {
            return if (windowView.isOnline())
                ownerAndHolderOptions(isMute)
            else super.getOptions(windowView, isMute)
        }
    },
    Holder {
        override fun getOptions(
            windowView: GuildHallWindowView,
            isMute: Boolean
        ): List<String> {
            return if (windowView.isOnline())
                ownerAndHolderOptions(isMute)
            else super.getOptions(windowView, isMute)
        }
    },
    Gamer {
        override fun getOptions(
            windowView: GuildHallWindowView,
            isMute: Boolean
        ): List<String> {
            return if (windowView.isOnline())
                gamerOptions(isMute)
            else super.getOptions(windowView, isMute)
        }
    },
    /**
     * Audience and the guest roles have no override, so they always get an empty list.
     */
    Audience,
    GUEST, GUEST_33, GUEST_33_CROSS_ROOM, MASTER_33_PLUS;


    open fun getOptions(
        windowView: GuildHallWindowView,
        isMute: Boolean
    ): List<String> {
        return emptyList()
    }


    /**
     * Only the second label depends on isMute. For example, with isMute true it shows the unmute
     * label, and the list still has five items.
     */
    fun ownerAndHolderOptions(isMute: Boolean) = listOf(
        "星光清零",
        if (isMute) "取消静音" else "静音",
        "送礼",
        "取消主持人",
        "查看资料卡"
    )

    /**
     * Gamer lists have four items: the mute label chosen by isMute comes first.
     */
    fun gamerOptions(isMute: Boolean) = listOf(
        if (isMute) "取消静音" else "静音",
        "送礼",
        "下线",
        "查看资料卡"
    )

}

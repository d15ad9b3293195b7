package com.talvetra.molive.connect.guildhall.views

/**
 * Callbacks for a window's life and for the outcome of invitations the local user sent.
 */
interface GuildHallWindowListener {
    /**
     * 窗口被收起
     */
    fun onWindowRemoved(windowView: GuildHallWindowView)

    /**
     * 接受我的邀请
     */
    fun onInviteAccepted(key: String, momoId: String, windowView: GuildHallWindowView)

    /**
     * 拒绝我的邀请
     */
    fun onInviteRejected(key: String, momoId: String, windowView: GuildHallWindowView)

    /**
     * 取消我的邀请
     */
    fun onInviteCancelled(key: String, momoId: String, windowView: GuildHallWindowView)
}

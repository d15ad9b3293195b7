/*
 * Callbacks for taps on a guild-hall window and its tag, follow, switch and cross-server mute
 * controls, each given room id, user id and view.
 */
package com.talvetra.molive.connect.guildhall2.common.clicker

import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2

interface ConnectActionListener {
	fun onWindowClick(windowView: GuildHallWindowView2)

	fun onTagClick(roomId: String, momoId: String, windowView: GuildHallWindowView2)

	fun onFollowClick(roomId: String, momoId: String, windowView: GuildHallWindowView2)

	fun onSwitchClick(roomId: String, momoId: String, windowView: GuildHallWindowView2)

	fun onMuteCrossServerClick(roomId: String, momoId: String, windowView: GuildHallWindowView2)
}

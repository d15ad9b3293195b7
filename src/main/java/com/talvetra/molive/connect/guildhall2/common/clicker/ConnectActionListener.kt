package com.talvetra.molive.connect.guildhall2.common.clicker

import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2

/**
 * Callbacks for window and link events, each carrying the room, the user and the target
 * GuildHallWindowView2.
 */
interface ConnectActionListener {
	fun onWindowReady(windowView: GuildHallWindowView2)

	fun onLinkRequest(roomId: String, momoId: String, windowView: GuildHallWindowView2)

	fun onLinkCancel(roomId: String, momoId: String, windowView: GuildHallWindowView2)

	fun onLinkSwitch(roomId: String, momoId: String, windowView: GuildHallWindowView2)

	fun onLinkClose(roomId: String, momoId: String, windowView: GuildHallWindowView2)
}

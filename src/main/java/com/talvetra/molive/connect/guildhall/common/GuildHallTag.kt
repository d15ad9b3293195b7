/*
 * Holds one member's identifier, display tag, avatar and mutable selection flag.
 */
package com.talvetra.molive.connect.guildhall.common

data class GuildHallTag constructor(val momoId: String, var tag: String, var selected: Boolean = false, val avatar: String)

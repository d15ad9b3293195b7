/*
 * Holds a hall's room profile link and its config data, and both start as null.
 */
package com.talvetra.molive.connect.guildhall.data

import com.talvetra.molive.api.beans.GuildHallConfigData
import com.talvetra.molive.api.beans.RoomProfileLink

class GuildHallInfo {
    var roomProfileLink: RoomProfileLink.DataEntity? = null
    var configData: GuildHallConfigData? = null
}

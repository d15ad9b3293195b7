/*
 * Callback contract between guild hall logic and its view: the logic pushes availability, room
 * data, keyed flag and counter values, battle info, the wait list and chosen emotions, while the
 * view hands back its current hall data and gift menu, each possibly null.
 */
package com.talvetra.molive.connect.guildhall.common

import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.gui.common.view.gift.menu.GiftMenuPanel
import com.talvetra.molive.impb.bean.DownProtos

interface GuildHallView {
    fun onStateChanged(available: Boolean)
    fun onDataUpdated(data: DataEntity?)
    fun getGuildHallData(): GuildHallUserRoom?
    fun onBoolValueChanged(key: String, value: Boolean)
    fun onBoxedValueChanged(key: String?, value: Boolean?)
    fun onLongValueChanged(key: String?, value: Long)
    fun onPkInfoUpdated(pkInfo: DownProtos.UpdateHallPKInfo?)
    fun getGiftMenu(): GiftMenuPanel?
    /**
     * The wait count and one avatar URL per waiting user (an empty string where none parsed).
     */
    fun onLinkListChanged(count: Int, avatars: List<String>)
    fun onEmotionChosen(event: ChooseEmotionEvent.ChooseEmotion)
}

/*
 * Defines the callbacks GuildHallAnchorPresenter uses to drive the anchor's screen. These include
 * delayed message codes, dialog actions, link view visibility, profile updates, slave mute
 * changes, plus the activity and room id that requests and dialogs need.
 */
package com.talvetra.molive.connect.guildhall.anchor

import android.app.Activity
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.common.mvp.BaseView

interface GuildHallAnchorView : IView, BaseView, com.talvetra.molive.connect.guildhall.common.GuildHallView {
    fun resumeLive()
    fun onDelayedMessage(what: Int)
    fun updateProfile(dataEntity: RoomProfile.DataEntity)
    fun onCloseAnchorLink()
    fun onLinkError(type: Int)
    fun hideLinkView()

    /**
     * 连麦用户麦克风状态变化
     */
    fun onSlaveMuteChanged(type: Int)
    fun showLinkView()
    fun onDialogAction(action: Int)
    /**
     * When this returns true, the presenter's showDialog returns without showing a new dialog.
     */
    fun canShowDialog(): Boolean
    fun getActivity(): Activity?
    fun getRoomId(): String?
}

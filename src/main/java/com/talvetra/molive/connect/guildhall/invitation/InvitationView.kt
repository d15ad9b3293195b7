/*
 * Contract the invitation component drives: prepare on attach, set visibility from the room
 * profile, show pushed invitations, and cancel the hide countdown on detach.
 */
package com.talvetra.molive.connect.guildhall.invitation

import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.impb.bean.DownProtos

interface InvitationView : IView, BaseView {

    fun onPrepare()

    fun updateVisibility(profile: RoomProfile.DataEntity?)

    fun showInvitation(msg: DownProtos.HallUpdateInvitationInfo)

    fun cancelCountdown()

}

/*
 * Binds the hall invitation view into the component lifecycle. On attach it connects the
 * presenter, registers a subscriber for invitation pushes and prepares the view. On detach it
 * reverses these steps and cancels any pending auto-hide. Profile-init events set the view's
 * visibility, and each invitation push is cast to its protobuf message and passed to
 * showInvitation.
 */
package com.talvetra.molive.connect.guildhall.invitation

import android.app.Activity
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateInvitationInfo
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.MainThreadEventSubscriber
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnInitProfileEvent
import com.talvetra.molive.impb.bean.DownProtos

class HallInvitationComponent(activity: Activity, view: InvitationView) : AbsComponent<InvitationView>(activity, view) {

    private val presenter: InvitationPresenter = InvitationPresenter(lifeHolder)
    /**
     * Holds the view directly, so pushes reach showInvitation without going through the presenter.
     */
    private val eventSubscriber = HallInvitationSubscriber(view)

    override fun onAttach() {
        super.onAttach()
        presenter.attachView(view)
        eventSubscriber.register()
        view.onPrepare()
    }

    override fun onDetach() {
        super.onDetach()
        presenter.detachView(false)
        eventSubscriber.unregister()
        // Stops a queued auto-hide from running after the component is detached.
        view.cancelCountdown()
    }


    @OnCmpEvent
    fun onInitProfile(event: OnInitProfileEvent) {
        view.updateVisibility(event.data)
    }

    /**
     * Pushes arrive through onEventMainThread, so the view can be touched directly.
     */
    private class HallInvitationSubscriber internal constructor(private val view: InvitationView) : MainThreadEventSubscriber<PbHallUpdateInvitationInfo>() {

        override fun onEventMainThread(param: PbHallUpdateInvitationInfo) {
            // msg is cast explicitly, so any other runtime type throws ClassCastException.
            val message = param.msg as DownProtos.HallUpdateInvitationInfo
            view.showInvitation(message)
        }

    }

}

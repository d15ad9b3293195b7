/*
 * Presenter for the invitation view. It stores the lifecycle holder it receives and relies on
 * BasePresenter for attach and detach.
 */
package com.talvetra.molive.connect.guildhall.invitation

import com.talvetra.molive.common.mvp.BasePresenter
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder

class InvitationPresenter(mLifeHoldable: LifecycleHolder) : BasePresenter<InvitationView>() {

    private val lifeHoldable: LifecycleHolder = mLifeHoldable

    /**
     * Both overrides only delegate to the base class.
     */
    override fun attachView(view: BaseView?) {
        super.attachView(view)
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
    }

}

/*
 * Relays event-center updates to the owner gamer view: chosen emotions and per-slave thumb counts.
 * Both subscribers are registered in attachView and unregistered in detachView, so events reach
 * the view only while it is attached. setGamerActionListener replaces the state listener with one
 * that delegates to this presenter. The one exception is that PK info updates are turned into
 * frame reports on the given action listener.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.text.TextUtils
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerActionListener
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerStateListener
import com.talvetra.molive.connect.guildhall2.common.gamer.GuildHallPkPresenter
import com.talvetra.molive.common.mvp.BaseView
import com.talvetra.molive.connect.guildhall2.utils.isGuildHallPk
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.ChooseEmotionSubscriber
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.lifecycle.LifeHoldable
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs

class OwnerGamerPresenter (liveActivity: ILiveActivity?,private val mLifeHoldable: LifeHoldable
): GuildHallPkPresenter<OwnerGamerView>(liveActivity){

    fun getContext(): ILiveActivity? {
        return liveActivity
    }


    private val chooseEmotionSubscriber = object : ChooseEmotionSubscriber() {
        override fun onEventMainThread(param: ChooseEmotionEvent) {
            // Events with no emotion, or with an empty emotion id, are dropped.
            if (null != param.chooseEmotion && !TextUtils.isEmpty(param.chooseEmotion.emotionId)) {
                view?.onChooseEmotion(param.chooseEmotion)
            }
        }
    }


    private val slaveThumbsSubscriber = object : EventSubscriber3<PbSlaveThumbs>() {
        override fun onEventMainThread(param: PbSlaveThumbs) {
            // While the room is in guild hall PK, thumb updates are ignored entirely.
            if (isGuildHallPk(getContext())){
                return
            }
            // A missing message or thumb count reaches the view as -1, e.g. thumbs == null gives
            // updateScore(id, -1).
            view?.updateScore(param?.msg?.slaveMomoid, if (param?.msg?.thumbs==null) -1 else param.msg?.thumbs ?: -1)
        }

    }


    /** The listener reports the hall's frame whenever the hall's PK info changes. */
    fun setGamerActionListener(listener: GamerActionListener) {
        // Every other GamerStateListener call is delegated to this presenter, and each call
        // replaces any listener set earlier.
        stateListener = object : GamerStateListener by this {
            override fun onPkInfoUpdated() = listener.onReportFrame()
        }
    }

    override fun attachView(view: BaseView?) {
        super.attachView(view)
        // Registered after super.attachView so the view is already set when the first event
        // arrives.
        slaveThumbsSubscriber.register()
        chooseEmotionSubscriber.register()
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        // Mirrors the registration in attachView, so a detached view receives no further events.
        slaveThumbsSubscriber.unregister()
        chooseEmotionSubscriber.unregister()
    }


}

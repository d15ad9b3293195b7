/*
 * Ties the guide view to the component lifecycle and turns two flash-chat events into guide calls
 * on that view. Attach sets up the view and then registers both subscribers. Detach tears the view
 * down and unregisters them, so events reach the view only between the two calls. The anchor flag
 * given at construction decides which guides this viewer may see.
 */
package com.talvetra.molive.connect.flashchat.c

import android.app.Activity
import android.text.TextUtils

import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.connect.flashchat.events.FlashChatShowAnchorGuideEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkSuccessEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber

class GuideComponent(
    activity: Activity,
    private val mIsAnchor: Boolean,
    view: UserGuideView
) : AbsComponent<UserGuideView>(activity, view) {

    override fun onAttach() {
        super.onAttach()
        getView().attachView()
        mShowGuideListener.register()
        mLinkSuccessListener.register()
    }

    override fun onDetach() {
        super.onDetach()
        getView().detachView()
        mShowGuideListener.unregister()
        mLinkSuccessListener.unregister()
    }

    /**
     * The event's content is not read; the anchor guide is shown only when this component was
     * built for the anchor.
     */
    private val mShowGuideListener =
        object : EventSubscriber<FlashChatShowAnchorGuideEvent>() {
            override fun onEventMainThread(param: FlashChatShowAnchorGuideEvent?) {
                if (mIsAnchor) {
                    view.showAnchorGuide()
                }
            }
        }

    /**
     * A link success for the current account shows the linked-user guide. A link by anyone else
     * shows the anchor link guide, and only to the anchor.
     */
    private val mLinkSuccessListener =
        object : EventSubscriber<OnFlashChatLinkSuccessEvent>() {
            override fun onEventMainThread(param: OnFlashChatLinkSuccessEvent) {
                val isMe = TextUtils.equals(param.momoid, AccountManager.getMomoId())
                if (isMe) {
                    view.showSlaverLinkGuide()
                } else {
                    if (mIsAnchor) {
                        view.showAnchorLinkGuide()
                    }
                }
            }
        }

}

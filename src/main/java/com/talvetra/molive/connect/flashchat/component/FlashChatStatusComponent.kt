/*
 * Binds a FlashChatView to event updates while the component is attached: attaching shows the view
 * and registers two subscribers, and detaching hides it and unregisters them. Room-config events
 * pass the wait-list goto value to the view and link-status events pass the status, each only when
 * the event object is non-null.
 */
package com.talvetra.molive.connect.flashchat.component

import android.app.Activity
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.connect.flashchat.events.FlashChatRoomConfigEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkStatusEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber

internal class FlashChatStatusComponent(activity: Activity, view: FlashChatView) : AbsComponent<FlashChatView>(activity, view) {

    /**
     * Both subscribers are built once with the constructor's view and reused for every attach and
     * detach cycle.
     */
    private val roomConfigSubscriber: RoomConfigSubscriber = RoomConfigSubscriber(view)
    private val linkStatusSubscriber: LinkStatusSubscriber = LinkStatusSubscriber(view)

    public override fun onAttach() {
        super.onAttach()
        getView().showFlashChat()
        roomConfigSubscriber.register()
        linkStatusSubscriber.register()
    }

    public override fun onDetach() {
        super.onDetach()
        getView().hideFlashChat()
        roomConfigSubscriber.unregister()
        linkStatusSubscriber.unregister()
    }

    class RoomConfigSubscriber(private val view: FlashChatView) : EventSubscriber<FlashChatRoomConfigEvent>() {

        public override fun onEventMainThread(param: FlashChatRoomConfigEvent?) {
            if (param != null) {
                // A missing data object passes null to the view rather than skipping the call.
                view.showWaitListGoto(param.config.data?.waitListGoto)
            }
        }
    }

    class LinkStatusSubscriber(private val view: FlashChatView) : EventSubscriber<OnFlashChatLinkStatusEvent>() {

        public override fun onEventMainThread(param: OnFlashChatLinkStatusEvent?) {
            if (param != null) {
                view.showLinkStatus(param.status)
            }
        }
    }

}

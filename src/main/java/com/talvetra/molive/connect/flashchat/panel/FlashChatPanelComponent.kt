/*
 * Keeps the flash chat bottom bar in step with room events while attached. Four subscribers pass
 * config, settings, link success and slave close events to the bar. They are registered in
 * onAttach and unregistered in onDetach. Attaching puts the bar in FlashChat mode, and detaching
 * releases it and puts it back to Phone.
 */
package com.talvetra.molive.connect.flashchat.panel

import android.app.Activity
import com.talvetra.molive.common.component.common.AbsComponent
import com.talvetra.molive.connect.flashchat.events.FlashChatRoomConfigEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatLinkSuccessEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSettingsUpdateEvent
import com.talvetra.molive.connect.flashchat.events.OnFlashChatSlaverCloseEvent
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode

/**
 * The flash chat bottom bar while the room is in flash chat: its buttons follow the room's config
 * and settings, and its quit button the user linked with the anchor.
 */
class FlashChatPanelComponent(activity: Activity, private val isAnchor: Boolean, view: FlashChatPanelViewImpl) :
    AbsComponent<FlashChatPanelViewImpl>(activity, view) {

    /**
     * This is a getter, not a stored value. Each use asks the view, which builds the bar on the
     * first call and returns that same bar afterwards, so isAnchor only counts the first time.
     */
    private val bottomBar get() = view.getBottomBar(isAnchor)

    private val configSubscriber = object : EventSubscriber<FlashChatRoomConfigEvent>() {
        override fun onEventMainThread(event: FlashChatRoomConfigEvent) {
            bottomBar.updateRedPacketGoto(event.config)
            // The mode is refreshed after the new config so the buttons are laid out again with
            // the updated data. The settings handler does the same.
            bottomBar.refreshMode(LiveMode.FlashChat)
        }
    }

    private val settingsSubscriber = object : EventSubscriber<OnFlashChatSettingsUpdateEvent>() {
        override fun onEventMainThread(event: OnFlashChatSettingsUpdateEvent) {
            bottomBar.updateSettings(event.settings)
            bottomBar.refreshMode(LiveMode.FlashChat)
        }
    }

    private val linkSuccessSubscriber = object : EventSubscriber<OnFlashChatLinkSuccessEvent>() {
        override fun onEventMainThread(event: OnFlashChatLinkSuccessEvent) {
            // A missing momoid is passed as an empty string, since the bar takes a non-null id.
            bottomBar.setLinkingMomoId(event.momoid ?: "")
        }
    }

    private val slaverCloseSubscriber = object : EventSubscriber<OnFlashChatSlaverCloseEvent>() {
        override fun onEventMainThread(event: OnFlashChatSlaverCloseEvent) {
            bottomBar.clearLinkingUser()
        }
    }

    override fun onAttach() {
        super.onAttach()
        // The mode is set before any subscriber registers, so the bar is already in FlashChat when
        // the first event arrives.
        bottomBar.refreshMode(LiveMode.FlashChat)
        configSubscriber.register()
        settingsSubscriber.register()
        linkSuccessSubscriber.register()
        slaverCloseSubscriber.register()
    }

    override fun onDetach() {
        super.onDetach()
        // Unsubscribing before release means no event can reach the bar after it is released.
        configSubscriber.unregister()
        settingsSubscriber.unregister()
        linkSuccessSubscriber.unregister()
        slaverCloseSubscriber.unregister()
        bottomBar.release()
        // The bar is switched back to Phone mode after release, so it leaves flash chat in the
        // plain room layout.
        bottomBar.refreshMode(LiveMode.Phone)
    }
}

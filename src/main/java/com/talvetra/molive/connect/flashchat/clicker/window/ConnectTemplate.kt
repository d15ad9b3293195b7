/*
 * Slaver click presenter built by ConnectClicker; all behaviour apart from apply clicks stays in
 * SlaverClickPresenter.
 */
package com.talvetra.molive.connect.flashchat.clicker.window

import com.talvetra.molive.connect.common.connect.StatusHolder
import com.talvetra.molive.connect.flashchat.events.OnFlashChatPrepareApplyEvent
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.livesdk.layouter.view.WindowView
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.livesdk.template.base.window.click.SlaverClickPresenter
import com.talvetra.molive.livesdk.template.base.window.source.WindowDataSource

class ConnectTemplate(private val outer: ConnectClicker, params: LiveRoomHolder?, publisher: SlaverPublisher, holder: StatusHolder) : SlaverClickPresenter(params, publisher, holder) {
    override fun onApplyClick(data: WindowView<*>?, dataSource: WindowDataSource?) {
        // Instead of acting directly, posts an event with the clicked window's position and the
        // fixed value 2. The position is null when no view is given.
        EventCenter.post(OnFlashChatPrepareApplyEvent(data?.position, 2))
    }
}

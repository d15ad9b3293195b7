/*
 * Maps publisher list events to link actions on the controller. A join by the controller's own
 * media user reports connection success for the room. A failed join closes the publisher template
 * with code 4, and a publish start closes it with code 6.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.text.TextUtils
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.observer.base.ListObserver

class PublisherObserver constructor(private val presenter : AnchorLinkController)
    : ListObserver<WindowData>() {
    override fun onUserJoined(user: String) {
        if (TextUtils.equals(user, presenter.getAgoraMomoId())) {
            AnchorLinkController.getLinkPresenter(presenter).requestConnSuccess(presenter.getRoomId())
            TraceReporter.traceTypedText("media_startPush_success", user)
        }
    }

    override fun onJoinFailed(user: String) {
        AnchorLinkController.getPublisherTemplate(presenter)?.close(4)
        TraceReporter.traceStartPushFail("入会失败，原因：4", 0)
    }

    override fun onPublishStart(state: Int) =
        AnchorLinkController.getPublisherTemplate(presenter)?.close(6) ?: Unit

    override fun onPushStateChanged(pushing: Boolean, state: Int) {

        // State 1 ends the link and quits with code 5; any other state closes the template with 5
        // and that state, then traces it.
        if(state == 1){
            presenter.stopLink(state){
                presenter.quitMultiRoom(5, state)
            }
        } else {
            AnchorLinkController.getPublisherTemplate(presenter)?.close(5, state)
            TraceReporter.traceStartPushStop(5, state)
        }

    }

}

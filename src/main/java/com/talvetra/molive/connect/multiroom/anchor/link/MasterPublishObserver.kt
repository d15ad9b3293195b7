/*
 * Reacts to abnormal events from the master publisher. On an abnormal close it stops the link with
 * the close reason and traces the event; once stopping finishes, it quits the multi-room with code
 * 5 and that reason. When a slave goes abnormal, it restarts the link, but only through
 * whenPermissionGrantedFor.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.app.Activity
import com.talvetra.molive.connect.multiroom.pk.TraceReporter
import com.talvetra.molive.livesdk.publisher.impl.slaver.SlaverPublisher
import com.talvetra.molive.livesdk.template.fulltime.master.base.MasterPublisherTemplate

class MasterPublishObserver constructor(val presenter: AnchorLinkController, private val session: PlayerConnectController, activity: Activity?)
    : MasterPublisherTemplate<SlaverPublisher>(activity)
{
    override fun onAbnormalClose(reason : Int, detail: Int){
        presenter.stopLink(reason){
            presenter.quitMultiRoom(5, reason)
        }
        TraceReporter.traceTypedNumber("abnormalClose", "主播异常退房,$reason",
                reason)
    }

    override fun onSlaveAbnormal(reason: Int, detail: Int){
        AnchorLinkController.whenPermissionGrantedFor(presenter, reason){
            presenter.restartLink(reason)
        }
    }

}

/*
 * Subscribes to AudienceEvent values and, when one completes, passes that same event on, null
 * included, through the base class's next.
 */
package com.talvetra.molive.connect.lsgame.audience.flow

import com.talvetra.molive.connect.lsgame.audience2.LSGameAudienceLinkManager
import com.talvetra.molive.foundation.subscriber.BaseSubscriber

class AudienceEventSubscriber(private val pCallback: LSGameAudienceLinkManager?) : BaseSubscriber<AudienceEvent>() {

    override fun onComplete(event: AudienceEvent?) {
        next(event)
    }

}

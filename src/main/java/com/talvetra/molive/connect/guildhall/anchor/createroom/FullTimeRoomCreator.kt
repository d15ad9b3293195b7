/*
 * Pipeline step that, once the previous step completes, sends a full-time room creation request
 * built from the params, then moves the pipeline on with next on success or stops it with error on
 * failure, passing the same data either way.
 */
package com.talvetra.molive.connect.guildhall.anchor.createroom

import com.talvetra.molive.api.FullTimeCreateRoomRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.RoomPQueryPub
import com.talvetra.molive.foundation.pipeline.PipelineStep

class FullTimeRoomCreator<T : FullTimeRoomParams> : PipelineStep<T>() {

    override fun onComplete(data: T) {
        super.onComplete(data)
        // The pipeline advances only from this callback, so nothing follows this step until the
        // response arrives.
        val fullTimeCreateRoomRequest = FullTimeCreateRoomRequest(data.roomId, data.linkMode,
                data.starId, data.mode, data.isPublic, 0, null, data.subMode, object : ResponseCallback<RoomPQueryPub>() {
            override fun onSuccess(roomPQueryPub: RoomPQueryPub?) {
                super.onSuccess(roomPQueryPub)
                this@FullTimeRoomCreator.next(data)
            }

            override fun onError(i: Int, s: String?) {
                super.onError(i, s)
                this@FullTimeRoomCreator.error(data)
            }

        }, false)
        fullTimeCreateRoomRequest.holdBy(this).headSafeRequest()
    }
}

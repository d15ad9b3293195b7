/*
 * Sends a request built from a PublishParams and passes the outcome along the chain. On success it
 * stores the reply on the params with setPub and calls next; on failure it calls error. The same
 * params object travels on, so a later step can read the reply from it.
 */
package com.talvetra.molive.connect.guildhall.anchor.createroom;

import com.talvetra.molive.api.FullTimeOnlineRoomRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.foundation.chain.AsyncChainNode;

public class PublishRequest<T extends PublishParams> extends AsyncChainNode<T>
{
    public void requestPublish(final T params)
    {
        // The parent's onComplete runs with params before the request is sent, and the reply
        // arrives later in a callback.
        super.onComplete(params);
        new FullTimeOnlineRoomRequest(params.getRoomId(), params.getLinkMode(), params.getStarId(),
                params.getMode(), params.isPublic(), params.getLogupIntsec(),
                params.getPrivateKey(), params.isPlaying(), params.getPosition())
                .build("businessType", String.valueOf(params.getBusinessType()))
                .holdBy(this)
                .postTailSafe(new ResponseCallback<RoomPQueryPub>()
                {
                    @Override
                    public void onSuccess(RoomPQueryPub roomPQueryPub)
                    {
                        super.onSuccess(roomPQueryPub);
                        // setPub must come before next so that the following step finds the reply.
                        params.setPub(roomPQueryPub);
                        next(params);
                    }

                    @Override
                    public void onError(int i, String s)
                    {
                        super.onError(i, s);
                        error(params);
                    }
                });
    }

    @Override
    public void onComplete(Object param)
    {
        requestPublish((T) param);
    }
}

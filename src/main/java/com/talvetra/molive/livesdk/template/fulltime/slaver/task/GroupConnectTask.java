/*
 * Chain step that queries the server for one group's push parameters. It stores the answer on the
 * chain's params before passing them on.
 */
package com.talvetra.molive.livesdk.template.fulltime.slaver.task;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.RoomPQueryPubRequest;
import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.livesdk.chain.tasks.TaskChain;
import com.talvetra.molive.livesdk.template.fulltime.slaver.template.Params;

/**
 * Joins the link's group: asks the server how to push into it (pub query).
 */
public class GroupConnectTask<T extends Params> extends TaskChain<T> {
    private final String groupId;

    public GroupConnectTask(String groupId) {
        super("GroupConnect");
        this.groupId = groupId;
    }

    @Override
    public void execute(T params) {
        new RoomPQueryPubRequest(groupId).post(new ResponseCallback<RoomPQueryPub>() {
            @Override
            public void onSuccess(RoomPQueryPub data) {
                // Stored before complete, so the params handed onward already carry it.
                params.setPubQuery(data);
                complete(params);
            }

            @Override
            public void onError(int ec, String em) {
                // Qualified with GroupConnectTask.this because a bare onError here would call the
                // callback's own method. The server code is kept and the message is dropped.
                GroupConnectTask.this.onError(ec, params);
            }
        });
    }
}

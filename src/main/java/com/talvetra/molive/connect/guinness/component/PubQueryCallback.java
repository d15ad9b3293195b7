/*
 * Receives the push-stream query result and hands it to GuinnessHostFlowManager.applyPublishInfo.
 * When a media manager exists, it first lets that manager prepare the room. The enabled flag is
 * passed on as isChanged.
 */
package com.talvetra.molive.connect.guinness.component;

import com.talvetra.molive.api.beans.RoomPQueryPub;
import com.talvetra.molive.media.ext.model.RequestModel;

/**
 * 查询推流信息回调
 */
class PubQueryCallback extends RequestModel.Callback<RoomPQueryPub> {
    final GuinnessHostFlowManager manager;
    final boolean enabled;
    PubQueryCallback(GuinnessHostFlowManager manager, boolean enabled) {
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(RoomPQueryPub bean) {
        super.onSuccess(bean);

        // A successful query closes the reconnect prompt that the manager may be showing after a
        // dropped link.
        if (manager.reconnectDialog != null) {
            manager.reconnectDialog.dismiss();
        }

        if (manager.getDataModel().getMediaManager() != null) {
            manager.getDataModel().getMediaManager().prepare(manager.getDataModel().getProfile().getRoomid(), new Runnable() {
                @Override
                public void run() {
                    // prepare finishes later, so the activity may already be finishing or gone;
                    // applying then would use a closed activity, so it returns instead.
                    if (manager.getActivity() == null || manager.getActivity().isFinishing()) {
                        return;
                    }

                    manager.applyPublishInfo(bean, enabled);
                }
            });
        } else {
            manager.applyPublishInfo(bean, enabled);
        }
    }
}

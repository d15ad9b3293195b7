/*
 * Handles the reply to the request that ends a link with an anchor. An error is shown as a toast,
 * and a success collapses the host's anchor list if it is open.
 */
package com.talvetra.molive.connect.guinness.component;

import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.foundation.util.ToastUtils;

/**
 * 结束连线接口回调
 */
class DisconnectCallback extends ResponseCallback<BaseApiBean> {

    /**
     * Gives the callback a way back to the flow manager's seat panel, where the anchor list lives.
     */
    final DisconnectClickListener listener;

    DisconnectCallback(DisconnectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        super.onError(i, s);
        ToastUtils.show(s);
    }

    @Override
    public void onSuccess(BaseApiBean beanBaseApiBean) {
        super.onSuccess(beanBaseApiBean);

        // 主播列表可见时收起
        if (listener.manager.panel.anchorListLayout.isRecyclerViewVisible()) {
            listener.manager.panel.anchorListLayout.toggleRVVisible();
        }
    }
}

/*
 * Turns StatusCallback events into presenter actions. A plain message exits the link with 0, and a
 * flagged message updates the mute state with 3 when the flag is set and 2 otherwise. An error
 * shows the swap dialog for the current room. A status event opens a confirmation dialog whose
 * confirm listener receives this callback.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import com.talvetra.molive.connect.multiroom.views.StatusCallback
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2

internal class AnchorLinkCallback(val presenter: MultiRoomLinkPresenter) : StatusCallback {

    override fun onMessage(message: String?) {
        presenter.onLinkExit(0)
    }

    override fun onMessageWithFlag(message: String?, flag: Boolean) {
        presenter.updateMuteState(message, if (flag) 3 else 2)

    }

    override fun onError(message: String?) {
        presenter.linkManager.showSwapDialog(presenter.getLiveActivity().nomalActivity, presenter.getRoomId())

    }

    override fun onStatus(message: String?) {
        ConfirmDialog2.create(presenter.getLiveActivity().liveContext, "结束", "请确认本场活动所有流程是否已完成？该操作会关闭当前直播间", "取消", "确认", CancelClickListener,
                ConfirmClickListener(this)).show()
    }

}

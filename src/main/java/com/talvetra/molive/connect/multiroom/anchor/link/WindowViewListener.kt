/*
 * Turns manage-menu actions into controller calls. Only the mute action uses the id, sending code
 * 3 for mute and 2 for unmute. The others act on the room: exiting the link, opening the swap
 * dialog, or asking for confirmation before closing the room.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import com.talvetra.molive.connect.multiroom.views.StatusCallback
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2

class WindowViewListener constructor(val owner: AnchorLinkController) : StatusCallback {
    override fun onMessage(momoId: String?) {
        owner.onLinkExit(0)
    }

    override fun onMessageWithFlag(momoId: String?, isMute: Boolean) {
        owner.muteSlave(momoId, if (isMute) 3 else 2)
    }

    override fun onError(momoId: String?) {
        AnchorLinkController.getLinkPresenter(owner).showSwapDialog(owner.mLiveActivity.getNomalActivity(), owner.getRoomId())
    }

    override fun onStatus(momoId: String?) {
        ConfirmDialog2.create(
            AnchorLinkController.getAnchorView(owner).liveActivity.getLiveContext(), "结束", "请确认本场活动所有流程是否已完成？该操作会关闭当前直播间", "取消", "确认",
            DismissClickListener, ConfirmClickListener(this)).show()
    }
}

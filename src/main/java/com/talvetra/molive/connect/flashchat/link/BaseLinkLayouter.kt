/*
 * Binds seat data to flash-chat video windows for a layouter adapter. Each window index gets a
 * FlashChatVideoView. Binding looks up the data item for the position and passes it to the window
 * along with the subclass's seat-layout flag, then attaches the user's video view found by
 * agora_momoid. Placement comes from one lazily created FlashChatSeatLayouter returned as the
 * layouter core.
 */
package com.talvetra.molive.connect.flashchat.link

import android.content.Context
import android.view.View
import com.talvetra.molive.connect.flashchat.view.FlashChatVideoView
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter
import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup
import com.talvetra.molive.social.live.component.ftpalaudio.data.FtpAlAudioWindowData

abstract class BaseLinkLayouter(context: Context) :
    BaseLayouterAdapter<FtpAlAudioWindowData, FlashChatVideoView>(context) {

    // 麦位布局器。
    private val seatLayouter by lazy { FlashChatSeatLayouter() }


    // 是否启用麦位布局。
    abstract fun isSeatLayoutEnabled(): Boolean


    override fun createWindowView(context: Context, index: Int, param: Int): FlashChatVideoView {
        return FlashChatVideoView(context, index)
    }

    override fun bindWindow(windowView: FlashChatVideoView, position: Int) {
        windowView.setPosition(position)
        val item = getDataItem(position, getDataList())
        windowView.setLinkItem(item, isSeatLayoutEnabled())
        if (item != null) {
            attachWindowView(windowView, item)
        }
    }


    // 把该麦位用户的视频 view 挂到窗口上，没有视频 view 时清空窗口。
    private fun attachWindowView(
        windowView: FlashChatVideoView?,
        item: FtpAlAudioWindowData?
    ) {
        val agoraMomoId = item?.agora_momoid
        val videoView = getVideoViews()[agoraMomoId] as View?
        if (windowView != null) {
            if (videoView != null) {
                // Re-adding is skipped when the window already holds this exact view and it is
                // attached, so rebinding the same user does not detach and reattach it.
                if (windowView.getVideoView() != videoView || videoView.parent == null) {
                    windowView.addVideoView(videoView)
                }
            } else {
                windowView.clearVideoView()
            }
        }
    }

    override fun getWindowView(position: Int): FlashChatVideoView {
        return getWindowViews()[position] as FlashChatVideoView
    }


    override fun getLayouterCore(): LayouterWindowGroup {
        return seatLayouter
    }
}

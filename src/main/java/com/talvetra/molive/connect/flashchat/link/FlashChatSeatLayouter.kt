/*
 * Places the host video and seat windows for flash chat. The seat converter comes from
 * setLinkSetConverter, falling back to a lazily built default on a 704x1280 canvas with two
 * rectangular sites. isMatch and setMatchInfo copy screen and video sizes from the MatchInfo into
 * fields. getPlayerRect scales the video by its aspect ratio to cover the screen and centres it.
 */
package com.talvetra.molive.connect.flashchat.link

import android.graphics.Rect
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsRectMediaLayouter
import com.talvetra.molive.gui.activities.live.medialayout.layouter.MatchInfo
import com.talvetra.molive.gui.activities.live.medialayout.layouter.MediaLayout
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter

class FlashChatSeatLayouter : AbsRectMediaLayouter() {

    private val defaultConverter by lazy { createDefaultConverter() }

    private fun createDefaultConverter(): LinkSeatConverter {
        return LinkSeatConverter()
            .setWidth(704)
            .setHeight(1280)
            .setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
            // 主播固定分辨率。
            .addWindowSite(0, 0, 704, 1280)
            // 连麦分辨率。
            .addWindowSite(468, 80, 160, 213)
    }

    private var linkSeatConverter: LinkSeatConverter? = null

    // 布局器参数。
    fun setLinkSetConverter(linkSetConverter: LinkSeatConverter?) {
        this.linkSeatConverter = linkSetConverter
    }

    // 创建布局参数。
    override fun createLinkSetConverter(): LinkSeatConverter {
        Logger.d("FTPalAudio_SeatLayout", "createLinkSetConverter -> linkSeatConverter: $linkSeatConverter")
        // Setting the converter back to null returns to the default.
        return linkSeatConverter ?: defaultConverter
    }


    // 创建主播布层数据。
    override fun createMediaLayout(): MediaLayout {
        return MediaLayout(0, 3, null as Rect?, 0)
    }

    override fun isMatch(matchInfo: MatchInfo?): Boolean {
        //"player" content is required
        matchInfo?.player?.let {
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight
            windowWidth = matchInfo.windowWidth
            windowHeight = matchInfo.windowHeight
        }
        // SEI 类型为 44 或处于闪聊模式时匹配。
        return matchInfo?.seiType == 44 || matchInfo?.liveMode == LiveMode.FlashChat
    }


    // 主播布局屏幕尺寸分辨率。
    private var windowWidth: Int = 0
    private var windowHeight: Int = 0

    // 主播布局视频分辨率。
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    // 获取主播浮层窗口尺寸。
    override fun getPlayerRect(): Rect {
        // Worked case: a 1080x1920 window and a 720x1280 video both have ratio 0.5625, so the else
        // branch keeps height 1920 and computes width 1080.
        val screenRatio = windowWidth * 1.0f / windowHeight
        val playerRatio = videoWidth * 1.0f / videoHeight
        val width: Int
        val height: Int
        // 视频宽高比 < 屏幕宽高比。
        if (playerRatio < screenRatio) {
            // 适配屏幕宽度全屏展示。
            width = windowWidth
            height = (windowWidth / playerRatio).toInt()
        } else {
            // 适配屏幕高度全屏展示。
            height = windowHeight
            width = (windowHeight * playerRatio).toInt()
        }

        // Rounds the width down to a multiple of 16, then adds 1 when there was a remainder, so
        // 1080 gives 1072 + 1 = 1073. This local shadows the field, so the next line uses
        // this.windowWidth for the screen.
        val windowWidth = width / 16 * 16 + if (width % 16 == 0) 0 else 1
        val windowLeft = (this.windowWidth - windowWidth) / 2
        // Centres the rect, and the offset goes negative when the scaled size exceeds the screen.
        // For example, a 480x1280 video on 1080x1920 gives height 2880 and top -480.
        val windowTop = (windowHeight - height) / 2
        return Rect(windowLeft, windowTop, windowLeft + windowWidth, windowTop + height)
    }

    override fun setMatchInfo(matchInfo: MatchInfo?) {
        super.setMatchInfo(matchInfo)
        if (matchInfo == null) return
        if (matchInfo.windowWidth > 0) windowWidth = matchInfo.windowWidth
        if (matchInfo.windowHeight > 0) windowHeight = matchInfo.windowHeight
        matchInfo.player?.let {
            if (it.videoWidth > 0) {
                videoWidth = it.videoWidth
            }
        }
        matchInfo.player?.let {
            if (it.videoHeight > 0) {
                videoHeight = it.videoHeight
            }
        }
    }
}

/*
 * Lays out guild hall link video from SEI data. isMatch accepts a player only in the guild hall
 * room mode with one SEI type, and it records the player's last SEI string. getPlayerRect turns
 * the screen size and an aspect ratio from that SEI canvas into the video rect. It tells the rect
 * listener when that rect changes. Window positions, window rects, screen size, ratio and seat
 * converter all come in through setters. Until setScreenSize is called, the rect is computed for a
 * 0 by 0 screen.
 */
package com.talvetra.molive.connect.guildhall2.audience

import android.graphics.Rect
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall2.common.OnRectChangedListener
import com.talvetra.molive.connect.guildhall2.common.WindowSeatRectCalculator
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.medialayout.calculator.IMediaLayoutCalculator
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsSeiMediaLayouter
import com.talvetra.molive.gui.activities.live.medialayout.layouter.MatchInfo
import com.talvetra.molive.gui.activities.live.medialayout.layouter.MediaLayout
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter

class GuildHallSeiLinkLayouter : AbsSeiMediaLayouter() {
    private var rectListener: OnRectChangedListener? = null
    private var windowRatioPositions: List<WindowRatioPosition>? = null
    private var windowRectPositions: List<Rect>? = null
    /**
     * Overwritten by every isMatch call; it holds an empty string when there is no player.
     */
    private var lastSei: String = ""
    private var seatConverter: LinkSeatConverter? = null
    /**
     * Fallback aspect ratio as height over width; setDefaultRatio and each valid SEI canvas
     * overwrite it.
     */
    private var defaultRatio: Float = 0.7407407f
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private fun createSeatConverter(): LinkSeatConverter {
        // The final mode follows the guild hall rect setting: Rect when it is enabled, otherwise
        // Sei.
        return LinkSeatConverter()
            .setLayoutMode(LinkLayoutParams.LayoutMode.Sei).also {
                if (LiveSettingsConfig.isGuildHallRect()) {
                    it.setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
                } else {
                    it.setLayoutMode(LinkLayoutParams.LayoutMode.Sei)
                }
            }
    }

    private fun computeRatio(): Float {
        val sei = ConnectUtils.parseSei(lastSei)
        // A missing or zero-sized canvas leaves defaultRatio unchanged, so the last valid ratio
        // stays in use.
        if (sei?.canvas == null || sei.canvas.w == 0 || sei.canvas.h == 0) {

        } else {
            // Example: a canvas 720 wide and 1280 high gives 1280f / 720 = 1.7777778.
            defaultRatio = sei.canvas.h.toFloat() / sei.canvas.w
        }
        // With a seat converter set, EncodeSizeHelper derives the ratio from it and defaultRatio;
        // without one, defaultRatio is returned as is.
        return seatConverter?.let { EncodeSizeHelper.getAspectRatio(it, defaultRatio) } ?: defaultRatio
    }

    fun getRectListener(): OnRectChangedListener? {
        return rectListener
    }

    fun setWindowRatioPositions(windowRatioPositionList: List<WindowRatioPosition>) {
        windowRatioPositions = windowRatioPositionList
        Logger.d("MediaLayout", "setWindowRatioPositionList : $windowRatioPositionList")
    }

    fun setWindowRectPositions(windowRectPositionList: List<Rect>) {
        windowRectPositions = windowRectPositionList
        Logger.d("MediaLayout", "setWindowRectPositionList : $windowRectPositionList")
    }


    fun setDefaultRatio(ratio: Float) {
        defaultRatio = ratio
    }

    fun setScreenSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    fun setRectListener(listener: OnRectChangedListener?) {
        rectListener = listener
    }

    fun setSeatConverter(converter: LinkSeatConverter?) {
        seatConverter = converter
    }

    override fun createLinkSetConverter(): LinkSeatConverter? {
        // An injected converter is used first; otherwise a new one is built on every call and not
        // cached.
        if (seatConverter != null) {
            return seatConverter
        }
        return createSeatConverter()
    }

    override fun createMediaLayout(): MediaLayout? {
        return MediaLayout(
            2, 3, WindowRatioPosition(
                0.0f,
                0.259375f,
                1.0f,
                1.0f
            ), 1
        )
    }

    override fun createMediaLayoutCalculator(): IMediaLayoutCalculator? {
        return WindowSeatRectCalculator()
    }

    override fun getDynamicWindowPositions(): List<WindowRatioPosition>? {
        return windowRatioPositions
    }

    override fun getDynamicWindowRectPositions(): List<Rect>? {
        return windowRectPositions
    }

    override fun getPlayerRect(): Rect {
        val playerRect = GuildHallHelper.getVideoRect(
            screenWidth, screenHeight, computeRatio()
        )
        // Compares against the rect from the previous call, which is null on the first call, and
        // notifies the listener only on a change.
        if (EncodeSizeHelper.isRectChanged(playerRect, this.playerRect)) {
            rectListener?.onRectChanged(playerRect)
        }
        // Stored after the comparison so the next call compares against this rect.
        this.playerRect = playerRect
        return playerRect
    }

    override fun isMatch(matchInfo: MatchInfo): Boolean {
        lastSei = matchInfo.player?.lastSei ?: ""
        // Needs a player, SEI type 37 and the guild hall room mode; the new link template setting
        // then decides the result.
        if (matchInfo.player != null && matchInfo.seiType == 37
            && matchInfo.liveMode === ILiveActivity.LiveMode.GuildHallRoom
        ) {
            Logger.d(
                "NEW_LINK", "GuildHallSeiLinkLayouter.isMatch(matchInfo: MatchInfo) --- seiType : "
                        + matchInfo.seiType + " \n" +
                        "--- linkMode : "
                        + matchInfo.seiType + " \n" +
                        "--- liveMode : "
                        + matchInfo.liveMode
            )
            return LiveSettingsConfig.isNewLinkTemplate(1)
        }
        return false
    }

    /**
     * The rect last returned by getPlayerRect.
     */
    private var playerRect: Rect? = null

    override fun setMatchInfo(matchInfo: MatchInfo) {
        super.setMatchInfo(matchInfo)
    }
}

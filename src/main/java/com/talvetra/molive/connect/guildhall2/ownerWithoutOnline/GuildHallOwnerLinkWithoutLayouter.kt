/*
 * Media layouter for the guild hall manager room. It gives its base class the seat converter,
 * layout shape, seat rect calculator and player rect. The host sets the view size with setSize and
 * may also set dynamic seat positions and a custom converter. getPlayerRect works out the video
 * rect from that size and the aspect ratio, and tells rectListener only when the rect differs from
 * the previous one. isMatch decides whether this layouter handles a given SEI.
 */
package com.talvetra.molive.connect.guildhall2.ownerWithoutOnline

import android.graphics.Rect
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.connect.bean.WindowRatioPosition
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

class GuildHallOwnerLinkWithoutLayouter : AbsSeiMediaLayouter() {
    //播放区域变化时的回调
    var rectListener: OnRectChangedListener? = null
    private var width: Int = 0
    private var height: Int = 0
    private var playerRect: Rect? = null
    //视频比例
    private val aspectRatio = 0.7407407f

    /**
     * Seat rects in pixels. They stay null until setWindowRectPositionList is called and are then
     * handed to the base class unchanged.
     */
    private var dynamicWindowRectPositions: List<Rect>? = null

    /**
     * Seat positions as ratios of the layout. They stay null until setWindowRatioPositionList is
     * called.
     */
    private var dynamicWindowPositions: List<WindowRatioPosition>? = null

    /**
     * Optional custom converter. When it is null, createLinkSetConverter builds the default one
     * and computeAspectRatio keeps the default ratio.
     */
    var linkSetConverter: LinkSeatConverter? = null

    private var defaultSeiIndex: Int? = -1

    private fun createDefaultConverter(): LinkSeatConverter {
        return LinkSeatConverter()
            .setWidth(864)
            .setHeight(736)
            .setLayoutMode(LinkLayoutParams.LayoutMode.Rect)
    }

    override fun createLinkSetConverter(): LinkSeatConverter {
        // With no converter set, a new default converter is built on every call.
        return linkSetConverter ?: createDefaultConverter()
    }

    override fun createMediaLayout(): MediaLayout {
        return MediaLayout(2, 3, WindowRatioPosition(0f, 0.259375f, 1f, 0.425f), 1)
    }

    override fun createMediaLayoutCalculator(): IMediaLayoutCalculator {
        return WindowSeatRectCalculator()
    }

    fun setWindowRatioPositionList(windowRatioPositionList: List<WindowRatioPosition>) {
        dynamicWindowPositions = windowRatioPositionList
        Logger.d("MediaLayout", "setWindowRatioPositionList : $windowRatioPositionList")
    }

    // 有自定义编码参数时按其修正视频比例
    fun computeAspectRatio(): Float {
        return linkSetConverter?.let { EncodeSizeHelper.getAspectRatio(it, aspectRatio) } ?: aspectRatio
    }

    fun setWindowRectPositionList(windowRectPositionList: List<Rect>) {
        dynamicWindowRectPositions = windowRectPositionList
        Logger.d("MediaLayout", "setWindowRectPositionList : $windowRectPositionList")
    }

    override fun getDynamicWindowRectPositions(): List<Rect>? {
        return dynamicWindowRectPositions
    }

    override fun getDynamicWindowPositions(): List<WindowRatioPosition>? {
        return dynamicWindowPositions
    }

    override fun getPlayerRect(): Rect {
        // width and height are 0 until setSize is called, so before that the rect is computed from
        // a zero size.
        val rect =
            GuildHallHelper.instance.getVideoRect(width, height, computeAspectRatio())
        // The new rect is compared with the stored one before it replaces it, so the listener
        // hears only real changes and not every layout pass.
        if (EncodeSizeHelper.isRectChanged(rect, playerRect)) {
            rectListener?.onRectChanged(rect)
        }
        playerRect = rect
        return rect as Rect
    }

    fun setSize(w: Int, h: Int) {
        this.width = w
        this.height = h
    }

    override fun isMatch(matchInfo: MatchInfo): Boolean {
        // Only SEI type 37 in the GuildHallManagerRoom live mode can match. It then also needs the
        // new link template setting for 1 to be on and sub_mode to be 0. When the setting is off,
        // the match fails and is logged.
        return if (matchInfo.seiType == 37 && matchInfo.getLiveMode() == ILiveActivity.LiveMode.GuildHallManagerRoom) {
            if (LiveSettingsConfig.isNewLinkTemplate(1)) {
                matchInfo.profile.sub_mode == 0
            } else {
                Logger.d("NEW_LINK", "=== GuildHallOwnerLinkWithoutLayouter.isMatch(matchInfo: MatchInfo) --- seiType : ${matchInfo.seiType} \n" + "--- linkMode : ${matchInfo.seiType} \n" + "--- liveMode : ${matchInfo.getLiveMode()}")
                false
            }
        } else {
            false
        }
    }
}

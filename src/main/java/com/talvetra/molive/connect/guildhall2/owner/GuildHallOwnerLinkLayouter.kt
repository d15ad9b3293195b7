/*
 * Lays out the hall owner's linked video. getPlayerRect builds the player rect from the size
 * stored by setPlayerSize and an aspect ratio. That ratio comes from the converter injected
 * through setLinkSeatConverter, or from a 640/864 fallback when none is set. The listener hears of
 * the rect only when it differs from the one returned last time. isMatch accepts only SEI type 37
 * in the hall manager room, and then only under the new link template with sub mode 1.
 */
package com.talvetra.molive.connect.guildhall2.owner

import android.graphics.Rect
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall2.common.OnRectChangedListener
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsRectMediaLayouter
import com.talvetra.molive.gui.activities.live.medialayout.layouter.MatchInfo
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter

class GuildHallOwnerLinkLayouter : AbsRectMediaLayouter() {

    private var linkSeatConverter: LinkSeatConverter? = null

    private var playerWidth: Int = 0
    private var playerHeight: Int = 0

    /**
     * About 0.741 (640 / 864), used whenever no converter has been injected.
     */
    private val defaultAspectRatio = 640f / 864f

    var listener: OnRectChangedListener? = null

    private fun createDefaultConverter(): LinkSeatConverter {

        // A new 864×736 converter in rect mode is built on every call and never stored, so
        // repeated calls without an injected converter return distinct instances.
        val linkSeatConverter = LinkSeatConverter()
                .setWidth(864)
                .setHeight(736)
                .setLayoutMode(LinkLayoutParams.LayoutMode.Rect)

        return linkSeatConverter
    }

    /**
     *    以linkSeatConverter的宽高比为主，为空时使用默认比例
     */
    private fun computeAspectRatio(): Float {
        // The local shadows the field: it starts at the fallback and is replaced only when a
        // converter is present, and the helper also receives the fallback.
        var defaultAspectRatio=this.defaultAspectRatio
        linkSeatConverter?.let {
            defaultAspectRatio= EncodeSizeHelper.getAspectRatio(it, this.defaultAspectRatio)
        }
        return defaultAspectRatio
    }

    /**
     * Holds the rect from the previous call so the listener fires only on a change.
     */
    private var lastRect: Rect? = null


    override fun getPlayerRect(): Rect {

        var rect: Rect? = GuildHallHelper.instance.getVideoRect(playerWidth, playerHeight, computeAspectRatio())
        if (EncodeSizeHelper.isRectChanged(rect, lastRect)) {
            rect?.let { listener?.onRectChanged(it) }
        }
        // Stored even when the listener was not notified, so the next comparison is always against
        // the latest rect.
        lastRect = rect
        // Requires the helper to return a rect; a null would make this cast throw.
        return rect as Rect

    }

    fun setPlayerSize(width: Int, height: Int) {
        // Both stay 0 until set, and the rect is computed from whatever values are current at call
        // time.
        playerWidth = width
        playerHeight = height
    }

    fun setLinkSeatConverter(linkSeatConverter: LinkSeatConverter?) {
        this.linkSeatConverter = linkSeatConverter
    }


    override fun createLinkSetConverter(): LinkSeatConverter{
        return linkSeatConverter?.let {
            Logger.d("NEW_LINK","createLinkSetConverter === linkSeatConverter != null")
            it
        }?:run{
            Logger.d("NEW_LINK","createLinkSetConverter === linkSeatConverter ============= null")
            createDefaultConverter()
        }
    }


    override fun isMatch(matchInfo: MatchInfo): Boolean {
        if (matchInfo.seiType== 37 &&
                matchInfo.liveMode == ILiveActivity.LiveMode.GuildHallManagerRoom){
            // Under the new template the sub mode alone decides the match; otherwise control falls
            // through to the log and returns false.
            if (LiveSettingsConfig.isNewLinkTemplate(1)) {
                return matchInfo.profile.getSub_mode() == 1
            }
            Logger.d("NEW_LINK", "=== [[[GuildHallOwnerLinkLayouter]]] .isMatch(matchInfo: MatchInfo) --- " +
                    "seiType : " + matchInfo.seiType + " \n" +
                    "--- linkMode : " + matchInfo.seiType + " \n" +
                    "--- liveMode : " + matchInfo.liveMode)

        }
        return false;
    }

}

package com.talvetra.molive.connect.guildhall2.common.gamer

import android.graphics.Rect
import com.talvetra.molive.api.beans.GuildHallPKInfo.GuildHallPKInfoData
import com.talvetra.molive.common.component.common.IView
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.impb.bean.DownProtos.HallPKUser

/**
 * 双排PK相关操作
 */
interface GamerPkView : IView {

    fun updatePkTimer(start: Int, time: Int, showTime: Boolean)

    fun pushThumbs(myThumbs: Long, otherThumbs: Long)

    /**
     * Three-way variant of pushThumbs taking the master score and two slave scores.
     */
    fun pushThumbsTriple(masterThumbs: Long, slave1Thumbs: Long, slave2Thumbs: Long)

    fun showPkTimer(rect: Rect, windowRatioPosition: WindowRatioPosition)

    fun showScoreBoard(rect: Rect, windowRatioPosition: WindowRatioPosition, toScore: Long)

    /**
     * visible is nullable, so callers can leave it unspecified.
     */
    fun repositionScoreBoard(rect: Rect, visible: Boolean?, position: WindowRatioPosition)

    fun updatePkMessScore(rect: Rect, pkUsers: List<HallPKUser>)

    fun showBeginPkAnim(pkInfo: GuildHallPKInfoData, windowRatioPosition: WindowRatioPosition)

    fun showMidSvga(url: String, position: WindowRatioPosition)

    /**
     * Same as showMidSvga, plus a callback passed along with the animation.
     */
    fun showMidSvgaWithCallback(url: String, position: WindowRatioPosition, callback: () -> Unit)

    fun updateLabels(labels: HashMap<String, String>)

    fun updateUsers(users: List<HallPKUser>)

    fun showPkBar(rect: Rect, position: WindowRatioPosition)

    fun updateSvgaUrls(users: List<HallPKUser>)

    /**
     * Each release method tears down the element created by the matching show method.
     */
    fun releaseBeginPkAnim()

    fun releaseScoreBoard()

    fun releasePkTimer()

    fun releaseMidSvga()

    fun releaseMidSvgaCallback()

    fun hideMessPkBoard()

}

/*
 * Keeps the broadcaster's video encoding in step with the layout sent for the current account. On
 * each update it finds that account's entry and the window holder with the same id. Once the
 * view's posted block runs, it reads the view size and sends the window's encode size (rounded up
 * to multiples of 16) and bitrate to the broadcaster, but only when they differ from the values
 * last applied. If the holder or its view does not exist yet, the list is kept, and
 * onWindowAttached lays it out again.
 */
package com.talvetra.molive.connect.multiroom.anchor.link

import android.text.TextUtils
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.FulltimeEncodeConfig
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.livesdk.layouter.data.WindowData
import com.talvetra.molive.livesdk.template.observer.base.ListObserver
import com.talvetra.molive.media.sdk.player.IRTCBroadcaster

internal class MultiRoomLayoutObserver(val player: DecoratePlayer?, private val windowHolders: ConferenceWindowAdapter?) : ListObserver<WindowData>() {

    /**
     * Last encode width, height and bitrate applied. A zero in any of them makes the next update
     * load all three from the player's info.
     */
    private var encodeWidth = 0
    private var encodeHeight = 0
    private var vbitRate = 0

    /** The list last heard while the current user's window didn't exist yet; onWindowAttached runs it again. */
    private var pendingList: MutableList<out WindowData>? = null

    /** A window was attached: the list that found no window for the current user is laid out again. */
    fun onWindowAttached() {
        pendingList?.let {
            pendingList = null
            onDataUpdate(it)
        }
    }

    override fun onDataUpdate(list: MutableList<out WindowData>?) {
        // Cleared first, so a newer update replaces any list still waiting for a window.
        pendingList = null
        val myMomoId = AccountManager.getMomoId()
        val layoutData = findItemByMomoId(list, myMomoId)
        // Only a conference item that has a window carries encode values, so any other entry ends
        // the update here.
        if (layoutData !is RoomProfileLink.DataEntity.ConferenceItemEntity || layoutData.window == null) return
        // 对应的view进行layout
        val windowHolder = findHolderByMomoId(layoutData.momoid)
        val windowView = windowHolder?.getWindowView()
        if (windowHolder == null || windowView == null) {
            // Kept so that onWindowAttached can run this method again with the same list.
            pendingList = list
            return
        }
        // The block is queued on the view's message queue, so width and height are read when it
        // runs rather than at this call.
        windowView.post(Runnable {

            val width = windowHolder.getWindowView().width
            val height = windowHolder.getWindowView().height
            val window = layoutData.window
            var tmpEncodeWidth = window.encodeWidth.toInt()
            var tmpEncodeHeight = window.encodeHeight.toInt()
            tmpEncodeWidth = alignToBlock(tmpEncodeWidth)
            tmpEncodeHeight = alignToBlock(tmpEncodeHeight)

            val tmpVbitRate = window.vbitRate

            // Seeding from the player's current info makes the first update compare against the
            // settings the player already uses.
            if (encodeWidth == 0 || encodeHeight == 0 || this@MultiRoomLayoutObserver.vbitRate == 0) {
                encodeWidth = player?.playerInfo?.encodeWidth ?: 0
                encodeHeight = player?.playerInfo?.encodeHeight ?: 0
                this@MultiRoomLayoutObserver.vbitRate = player?.playerInfo?.videoBitRate ?: 0
            }
            if (player?.rawPlayer is IRTCBroadcaster && tmpEncodeWidth > 0 && tmpEncodeHeight > 0 && tmpVbitRate > 0) {
                val fulltimeEncodeConfig = FulltimeEncodeConfig()
                fulltimeEncodeConfig.vbit_rate = tmpVbitRate
                fulltimeEncodeConfig.encodeWidth = tmpEncodeWidth
                fulltimeEncodeConfig.encodeHeight = tmpEncodeHeight
                // The visual size is set only when both view sides are above zero, meaning the
                // view has been measured.
                if (width > 0 && height > 0) {
                    fulltimeEncodeConfig.visualWidth = width
                    fulltimeEncodeConfig.visualHeight = height
                }
                // The config is sent only on a change and then stored, so repeated updates with
                // the same values are skipped.
                if (encodeWidth != tmpEncodeWidth || encodeHeight != tmpEncodeHeight || vbitRate != tmpVbitRate) {
                    (player?.rawPlayer as IRTCBroadcaster).updateEncodeConfig(fulltimeEncodeConfig)
                    encodeHeight = tmpEncodeHeight
                    encodeWidth = tmpEncodeWidth
                    vbitRate = tmpVbitRate
                }
            }
        })

    }

    private fun alignToBlock(oldHeight: Int): Int {
        var height = oldHeight
        // Rounds up to the next multiple of 16. For 360, 360 % 16 is 8, so the result is 360 / 16
        // * 16 + 16 = 368. Multiples of 16, zero and negative input come back unchanged.
        if (height % 16 > 0) {
            val old = height
            height = height / 16 * 16 + 16
            Logger.i("MultiRoomMedia", "修改前=$old 修改后 =$height")
        }
        return height
    }

    //根据momoid 查找对应的数据
    private fun findItemByMomoId(list: MutableList<out WindowData>?, momoId: String): WindowData? {
        // The first entry whose momoid equals momoId wins, and a null list gives null.
        list?.let {
            for (item in it) {
                if (TextUtils.equals(item.momoid, momoId)) {
                    return item
                }
            }
        }
        return null
    }

    private fun findHolderByMomoId(momoId: String): LinkWindowItem? {
        windowHolders?.getWindowItems()?.apply {
            for (i in 0 until size()) {
                keyAt(i)
                val holder = valueAt(i)
                // Holders are matched by getStarId against the momo id, and the first match is
                // returned.
                if (TextUtils.equals(holder.getStarId(), momoId)) {
                    return holder
                }
            }
        }
        return null
    }
}

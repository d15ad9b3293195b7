/*
 * Builds the JSON layout descriptions of a mixed stream from OnlineMediaPosition beans.
 * buildPositionJson places one user full-frame on a fixed 528 by 960 canvas with ctyp 1 and
 * serializes it with GsonUtils. buildSei uses canvasSize with a black background, adds a cuids
 * entry over the left part of the width plus a full-frame conf entry for the same id, sets ctyp 28
 * and a seconds timestamp, then serializes the result with JsonUtil and logs it. The only shared
 * state is the canvasSize array, which only buildSei reads.
 */
package com.talvetra.molive.connect.lsgame.common

import com.talvetra.medialog.util.utilcode.util.GsonUtils
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.JsonUtil

/**
 *    自定义sei 类
 */
class LSGameSeiUtil {

    companion object {

        /**
         * Width then height, in that order; buildSei reads index 0 as w and index 1 as h, so the
         * default canvas is 960 wide and 720 high.
         */
        private var canvasSize = intArrayOf(960, 720)

        fun buildPositionJson(otherUserId: String?): String {
            val onlineMediaPosition = OnlineMediaPosition()
            onlineMediaPosition.mid = otherUserId
            val canvasBean = OnlineMediaPosition.CanvasBean()
            canvasBean.w = 528
            canvasBean.h = 960
            onlineMediaPosition.canvas = canvasBean
            // Positions are fractions of the canvas: x and y 0 with w and h 1 cover the whole 528
            // by 960 area.
            val conf = mutableListOf<OnlineMediaPosition.HasBean>()
            val has_anchorBean = OnlineMediaPosition.HasBean()
            has_anchorBean.id = otherUserId
            has_anchorBean.y = 0f
            has_anchorBean.x = 0f
            has_anchorBean.w = 1f
            has_anchorBean.h = 1f
            has_anchorBean.z = 0
            conf.add(has_anchorBean)
            onlineMediaPosition.conf = conf
            val infoBean = OnlineMediaPosition.InfoBean()
            infoBean.ctyp = 1
            onlineMediaPosition.info = infoBean
            return GsonUtils.toJson(onlineMediaPosition, false)
        }

        fun buildSei(mid: String, myEncryptid: String, mixStreamName: String?): String {
            val onlineMediaPosition = OnlineMediaPosition()
            onlineMediaPosition.mid = mid
            // canvas
            val canvas = OnlineMediaPosition.CanvasBean()
            // Background colour as red, green and blue components, all 0 here, which gives black.
            val bgrgb = mutableListOf(0, 0, 0)
            canvas.bgrgb = bgrgb
            canvas.w = canvasSize[0]
            canvas.h = canvasSize[1]
            onlineMediaPosition.canvas = canvas
            // infoBean
            val infoBean = OnlineMediaPosition.InfoBean()
            val cuids = mutableListOf<OnlineMediaPosition.HasBean>()
            val conf = mutableListOf<OnlineMediaPosition.HasBean>()
            val hasBeanSafeHost = OnlineMediaPosition.HasBean()
            hasBeanSafeHost.id = myEncryptid
            hasBeanSafeHost.x = 0f
            hasBeanSafeHost.y = 0f
            // A fraction of the width: on the default 960 wide canvas, 0.46 gives about 441.6
            // pixels across the full 720 height.
            hasBeanSafeHost.w = 0.46f
            hasBeanSafeHost.h = 1f
            hasBeanSafeHost.alpha = 1
            cuids.add(hasBeanSafeHost) // cuids
            infoBean.cuids = cuids
            infoBean.game = 1
            // conf
            val hasBeanSafeAnchor = OnlineMediaPosition.HasBean()
            hasBeanSafeAnchor.id = myEncryptid
            hasBeanSafeAnchor.x = 0f
            hasBeanSafeAnchor.y = 0f
            hasBeanSafeAnchor.w = 1f
            hasBeanSafeAnchor.h = 1f
            hasBeanSafeAnchor.alpha = 1
            // Layer order; this entry sits at z 1, while buildPositionJson puts its one entry at z
            // 0.
            hasBeanSafeAnchor.z = 1
            conf.add(hasBeanSafeAnchor)// conf
            onlineMediaPosition.conf = conf
            // Integer division drops the milliseconds, so 12345 ms becomes 12 seconds.
            infoBean.inv = System.currentTimeMillis() / 1000
            infoBean.ctyp = 28

            onlineMediaPosition.info = infoBean
            // canvas json
            val onlineMediaCanvasJson = JsonUtil.getInstance().toJson(onlineMediaPosition)
            Logger.i("LSGameSeiUtil ==> SEI", "getSei=$onlineMediaCanvasJson")
            return onlineMediaCanvasJson
        }
    }

}

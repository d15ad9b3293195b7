/*
 * Holds the mutable state of one game session: URLs, control message, product, room profile and
 * face-gift info. It also builds a key from the profile. Its companion supplies fixed window sizes
 * that AudienceWindowManager reads.
 */
package com.talvetra.molive.connect.lsgame.state

import com.talvetra.molive.api.beans.ProductListItem
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.connect.lsgame.common.LSGameSeiUtil
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.facegift.FaceGiftInfo

class GameState {

    fun reset() {

    }

    var luaUrl: String? = null
    var webUrl: String? = null
    var lsGameControl: PbRoomLsGameControl? = null
    var productItem: ProductListItem? = null
    /**
     * Null until setRoomData; buildGameKey throws if it is still unset.
     */
    var profile: RoomProfile.DataEntity? = null
    var faceGiftInfo: FaceGiftInfo? = null

    fun buildGameKey(): String {
        // The same master_momoid fills both of the first two arguments.
        return LSGameSeiUtil.buildSei(
            profile!!.agora.master_momoid,
            profile!!.agora.master_momoid, ""
        )
    }

    companion object {
        /**
         * Both values are computed once from 100dp when the companion is first used, so minHeight,
         * height and topMargin all return the same pixel value.
         */
        private val defaultWidth = ScreenUtils.dpToPx(100f)
        private val defaultHeight = ScreenUtils.dpToPx(100f)

        val minHeight: Int
            get() = defaultWidth

        val height: Int
            get() = defaultHeight

        /** The game windows' distance from the top of the room. */
        val topMargin: Int
            get() = defaultHeight
    }

}

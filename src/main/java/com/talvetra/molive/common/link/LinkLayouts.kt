package com.talvetra.molive.common.link

import android.text.TextUtils
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.extension.extObj
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import com.talvetra.molive.livesdk.template.base.ITemplate
import com.talvetra.molive.mediasdk.wrapper.MediaSdkWrapper

/** The canvas a SEI without one gives its seats on (its seats are fractions of it). */
private const val RATIO_CANVAS = 1000

/**
 * The seats a stream's SEI shows, on its canvas (seats given as fractions are put on a canvas of
 * RATIO_CANVAS), or null when it shows no seat.
 */
fun toLayoutParams(seiInfo: OnlineMediaPosition): LinkSeatConverter? {
    val cuids = seiInfo.info?.cuids
    // A SEI with no seat gives null, not an empty layout.
    if (cuids.isNullOrEmpty()) {
        return null
    }
    val canvas = seiInfo.canvas
    // A missing canvas, or one with a zero or negative side, means the seats are fractions of the
    // canvas.
    val ratio = canvas == null || canvas.w <= 0 || canvas.h <= 0
    val converter = LinkSeatConverter().setLayoutMode(LinkLayoutParams.LayoutMode.Sei)
        .setWidth(if (ratio) RATIO_CANVAS else canvas!!.w).setHeight(if (ratio) RATIO_CANVAS else canvas!!.h)
    // For example, a seat at x 0.5 with w 0.25 lands at 500 with width 250 on the 1000 canvas.
    // Seats on a real canvas are used as given.
    val scale = if (ratio) RATIO_CANVAS.toFloat() else 1f
    cuids.forEach {
        // Each value is truncated toward zero by toInt.
        converter.addWindowSite((it.x * scale).toInt(), (it.y * scale).toInt(), (it.w * scale).toInt(), (it.h * scale).toInt())
    }
    return converter
}

/** The link's canvas (its width and height) as the profile link gives it, or null. */
fun getLayoutSize(entity: RoomProfileLink.DataEntity?): Pair<Int, Int>? {
    val ext = entity?.extObj ?: return null
    return if (ext.canvasWidth > 0 && ext.canvasHeight > 0) Pair(ext.canvasWidth, ext.canvasHeight) else null
}

/**
 * The linked users' seats on the profile link's canvas: three a row, two rows under the hall's
 * head (from 0.259375 of its height); null without a canvas.
 */
fun getLayoutParams(entity: RoomProfileLink.DataEntity?): LinkSeatConverter? {
    val size = getLayoutSize(entity) ?: return null
    val converter = LinkSeatConverter().setLayoutMode(LinkLayoutParams.LayoutMode.Rect).setWidth(size.first).setHeight(size.second)
    // For example, an 864 x 736 canvas gives top 190, seats 288 wide and 273 high.
    val top = (size.second * 0.259375f).toInt()
    val seatWidth = size.first / 3
    val seatHeight = (size.second - top) / 2
    val count = getLinkUserList(entity).size
    // Seat i sits in column i % 3 and row i / 3, in the order of the sorted user list.
    for (i in 0 until count) {
        converter.addWindowSite(i % 3 * seatWidth, top + i / 3 * seatHeight, seatWidth, seatHeight)
    }
    return converter
}

/** The linked users of the profile link, in their seats' order. */
fun getLinkUserList(entity: RoomProfileLink.DataEntity?): List<ConferenceItemEntity> =
    entity?.conference_data?.list?.filterNotNull()?.sortedBy { it.positionIndex } ?: emptyList()

/** The size this user's video is pushed at in the link (its seat on the canvas), or null. */
fun getSelfLayoutSize(entity: RoomProfileLink.DataEntity?, momoid: String?): Pair<Int, Int>? {
    val layout = getLayoutParams(entity) ?: return null
    // A momoid not in the list gives -1, which getOrNull turns into null.
    val index = getLinkUserList(entity).indexOfFirst { TextUtils.equals(it.momoid, momoid) }
    val seat = layout.sites.getOrNull(index) ?: return null
    return Pair(seat.width(), seat.height())
}

/** This user's publisher pushes at the size of their seat. */
fun updateSelfLayout(wrapper: MediaSdkWrapper, entity: RoomProfileLink.DataEntity?, momoid: String?) {
    val size = getSelfLayoutSize(entity, momoid) ?: return
    // Nothing is set when the user has no seat.
    wrapper.player.setVisualSize(size.first, size.second)
}

/**
 * The windows of the link's seats: seat i (from defaultSeat) shows the user whose position it is,
 * or an empty seat. A viewer's windows leave the room's own star out (the hall's owner, an anchor,
 * has a seat of its own).
 */
fun toLinkWindowList(entity: RoomProfileLink.DataEntity, roleId: Int, anchorId: String?, defaultSeat: Int): List<ConferenceItemEntity> {
    val users = getLinkUserList(entity).filter {
        // An anchor keeps every user, itself included. Seats below defaultSeat are never shown.
        it.positionIndex >= defaultSeat && (roleId == ITemplate.Role.Anchor.ordinal || !TextUtils.equals(it.momoid, anchorId))
    }
    // With no user left, the result is no windows at all, not a row of empty seats.
    val last = users.maxOfOrNull { it.positionIndex } ?: return emptyList()
    // For example, defaultSeat 1 with users at 1 and 3 gives [user 1, empty, user 3]. When two
    // users share a seat, the first in the list wins.
    return (defaultSeat..last).map { seat -> users.firstOrNull { it.positionIndex == seat } ?: ConferenceItemEntity() }
}

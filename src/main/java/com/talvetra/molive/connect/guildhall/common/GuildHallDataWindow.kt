/*
 * Keeps track of which conference member is the selected star in a guild hall room and shows that
 * choice on window views. setDefaultStar and pickStar choose currentStar from the conference list,
 * the activity's live data and the SEI user set fetched through CmpDispatcher. Every time they
 * select someone they also copy its room id into LiveImHelper.currentRoomId and
 * GuildHallActivityManager.hallRoomId. updateWindows and updateWindowViews read currentStar to set
 * each view's highlight or pick state, so they must run after the selection changes. hasOnlineUser
 * and filterOnlineItems use the same online test: a non-empty agora momoid that appears in the SEI
 * set.
 */
package com.talvetra.molive.connect.guildhall.common

import android.text.TextUtils
import android.util.SparseArray
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.common.audience.GetSeiUserSetCall
import com.talvetra.molive.connect.common.audience.SeiUserSetResult
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.data.GuildHallUserRoom
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.utils.StatTraceReporter
import com.talvetra.molive.connect.guildhall2.utils.isNotDisplayable
import com.talvetra.molive.connect.guildhall2.utils.isOutSideSlaver
import com.talvetra.molive.connect.guildhall.common.parseExtJson
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.activities.live.component.giftmenu.call.GetGiftSendAllUserIdsCall
import com.talvetra.molive.gui.activities.live.component.giftmenu.call.GiftSendAllCall
import com.talvetra.molive.okim.liveim.helper.LiveImHelper

class GuildHallDataWindow {

    /**
     * Null means no selection. In this class it is written only by setDefaultStar and pickStar,
     * and the update methods read it.
     */
    var currentStar: GuildHallUserRoom? = null

    // 过滤在麦观众
    private fun filterOnlineItems(items: List<ConferenceItemEntity>?): List<ConferenceItemEntity>? {
        // If the call gives no result, momoIds is null and the == true check rejects every item,
        // so the result is an empty list. The method returns null only when items is null.
        val momoIds = (CmpDispatcher.getInstance().sendCall(GetSeiUserSetCall()) as SeiUserSetResult?)?.let { it.userIds }
        return items?.filter {
            !TextUtils.isEmpty(it.getAgora_momoid()) && momoIds?.contains(it.getAgora_momoid()) == true
        }
    }

    fun parseRoomId(src: String?): String? {
        // Only the first "-" segment that contains "roomid" is used, and substring(6) drops the
        // segment's first six characters. For example, "live-roomid123-hd" splits into
        // ["live","roomid123","hd"] and gives "123".
        src?.takeIf { it.contains("roomid") }?.let { it ->
            val temp = it.split("-")
            var roomid: String? = null
            for (s1 in temp) {
                if (s1.contains("roomid")) {
                    roomid = s1.substring(6)
                    break
                }
            }
            return roomid
        }
        // Null when src is null or does not contain "roomid".
        return null
    }

    fun updateWindows(windowViews: SparseArray<GuildHallWindowView2>?, liveActivity: ILiveActivity?) {
        Logger.d("GuildHallDataWindow", "[GuildHall]updateWindow:$currentStar")
        // A null result from the dispatcher counts as not being in gift-send-all state.
        val giftSentState = CmpDispatcher.getInstance()
            .sendCall(GiftSendAllCall()) as Boolean? ?: false
        var users: List<String>? = null
        if (giftSentState) {
            // Recipient ids are fetched only in gift-send-all state; otherwise users stays null
            // and no view is highlighted through that list.
            users = CmpDispatcher.getInstance()
                .sendCall(GetGiftSendAllUserIdsCall()) as List<String>?
        }
        val pickUser = currentStar?.userId
        windowViews?.let {
            for (i in 0 until it.size()) {
                val key = it.keyAt(i)
                val windowView = it.valueAt(i)
                var roomId: String? = null
                var isOutSide = false
                // 从扩展信息中取出所属厅的roomId
                windowView.getConferenceItem()?.let {
                    // roomId stays null when the view has no conference item, no extJson, or
                    // parseExtJson yields nothing.
                    it.extJson?.let { j ->
                        parseExtJson(j)?.let { ext ->
                            roomId = ext.optString("hallId")
                        }
                    }
                }
                // 是否为外部连线者
                windowView.getConferenceItem()?.let {
                    isOutSide = isOutSideSlaver(it)
                }
                // Despite its name, this is just the room id of the activity's own live data.
                val isMyGuildHallRoomId = liveActivity?.getLiveData()?.getRoomId()
                // A null or empty hallId counts as the current room. A hallId "A" in room "B"
                // gives false, so that view falls back to the star highlight below.
                val roomIdEqual = if (!TextUtils.isEmpty(roomId)) {
                    TextUtils.equals(roomId, isMyGuildHallRoomId)
                } else true
                val showAll = !isOutSide && roomIdEqual
                // In gift-all mode, in-room views that are not outside are highlighted when their
                // momoId is in the recipient list. All other views are highlighted only for the
                // current star. TextUtils.equals treats two nulls as equal, so when no star is
                // set, a view whose momoId is null is highlighted.
                if (giftSentState && showAll) {
                    val highlight = users?.contains(windowView.momoId) ?: false
                    windowView.setHighlighted(highlight)
                } else {
                    windowView.setHighlighted(TextUtils.equals(windowView.momoId, pickUser))
                }
            }
        }

    }


    /**
     * The trace is reported before any check, so it is sent even for a null or unhandled role.
     * from only feeds the trace.
     */
    fun setDefaultStar(role: GuildHallRole?, liveActivity: ILiveActivity?, data: DataEntity?, from: String) {
        StatTraceReporter.reportTrace(
            "guildHall.pickStar", mapOf(
                "src" to StatTraceReporter.defaultType,
                "from" to from
            )
        )
        role?.let {
            when (it) {
                // Guest roles always overwrite currentStar with the room's own star, even when one
                // is already set. The star is set even when no list entry matches the room,
                // leaving conferenceItem null.
                GuildHallRole.GUEST, GuildHallRole.GUEST_33, GuildHallRole.GUEST_33_CROSS_ROOM -> {
                    // 嘉宾：选中当前房间的主播
                    val momoId = liveActivity?.getLiveData()?.getStarId()
                    val roomId = liveActivity?.getLiveData()?.getRoomId()
                    if (momoId != null && roomId != null) {
                        val item = data?.conference_data?.list?.firstOrNull {
                            TextUtils.equals(GuildHallHelper.instance.getRoomId(it), roomId)
                        }
                        currentStar = GuildHallUserRoom(momoId, roomId)
                        currentStar?.conferenceItem = item
                        LiveImHelper.currentRoomId = currentStar?.roomId
                        GuildHallActivityManager.hallRoomId = currentStar?.roomId
                    }
                }
                GuildHallRole.MASTER_33_PLUS -> {
                    // 主持：根据串流中的roomid选中
                    val src = liveActivity?.getLiveData()?.getSrc()
                    val roomId = parseRoomId(src)
                    // Returns before the existing-selection check when a room id was parsed and no
                    // member of the whole conference list, in any room, is in the SEI user set:
                    // currentStar is left unchanged and no room id updates are sent.
                    if (!hasOnlineUser(data, roomId)) {
                        return
                    }
                    // 已有选中则不再处理
                    if (currentStar != null) {
                        return
                    }
                    // 默认选中指定流的用户
                    data?.let {
                        // When parseRoomId returned null, only entries whose room id is also null
                        // match. The crossRoomId null check then rejects them, so the star-id
                        // fallback below takes over.
                        it.conference_data?.list?.firstOrNull { conferenceItemEntity ->
                            TextUtils.equals(
                                GuildHallHelper.instance.getRoomId(conferenceItemEntity), roomId
                            ) && !isOutSideSlaver(conferenceItemEntity)
                                    && !isNotDisplayable(conferenceItemEntity)
                        }?.let { entity ->
                            val momoid = entity.momoid
                            val crossRoomId = GuildHallHelper.instance.getRoomId(entity)
                            if (momoid != null && crossRoomId != null) {
                                currentStar = GuildHallUserRoom(momoid, crossRoomId)
                                currentStar?.conferenceItem = entity
                                LiveImHelper.currentRoomId = currentStar?.roomId
                                GuildHallActivityManager.hallRoomId = currentStar?.roomId
                            }
                        }
                    }

                    if (currentStar == null) {// 没有找到，则根据星位id去这个房间找用户
                        val momoId = liveActivity?.getLiveData()?.getStarId()
                        val starRoomId = liveActivity?.getLiveData()?.getRoomId()
                        if (momoId != null && starRoomId != null) {
                            // Unlike the guest branch, this skips non-displayable entries when
                            // picking the item. currentStar is still set when none match, with a
                            // null conferenceItem.
                            val item = data?.conference_data?.list?.firstOrNull {
                                TextUtils.equals(GuildHallHelper.instance.getRoomId(it), starRoomId)
                                        && !isNotDisplayable(it)
                            }
                            currentStar = GuildHallUserRoom(momoId, starRoomId)
                            currentStar?.conferenceItem = item
                            LiveImHelper.currentRoomId = currentStar?.roomId
                            GuildHallActivityManager.hallRoomId = currentStar?.roomId
                        }
                    }
                }
                else -> {
                }
            }
        }
        // This log is skipped by the two early returns in the master branch.
        Logger.d("GuildHallDataWindow", "[GuildHall]setDefaultStar:$currentStar")
    }

    fun pickStar(momoId: String?, liveActivity: ILiveActivity?, data: DataEntity?) {
        Logger.d("GuildHallDataWindow", "[GuildHall]pickStar:momoId=$momoId")
        // The old star is kept so it can be restored. Clearing currentStar first lets each later
        // step run only when the earlier ones chose nobody.
        val oldStar = currentStar
        currentStar = null
        // 先判断是否为房主
        val starId = liveActivity?.getLiveData()?.getStarId()
        // Both ids being null also counts as equal here, but the masterId null check below then
        // skips this step.
        if (TextUtils.equals(starId, momoId)) {
            Logger.d("GuildHallDataWindow", "[GuildHall]pickStar:先判断是否为厅主")
            val masterId = liveActivity?.getLiveData()?.getStarId()
            val roomId = liveActivity?.getLiveData()?.getRoomId()
            if (masterId != null && roomId != null) {
                // The first entry in the room is taken whether or not it is online, and it may be
                // null.
                val item = data?.conference_data?.list?.firstOrNull {
                    TextUtils.equals(GuildHallHelper.instance.getRoomId(it), roomId)
                }
                currentStar = GuildHallUserRoom(masterId, roomId)
                currentStar?.conferenceItem = item
                LiveImHelper.currentRoomId = currentStar?.roomId
                GuildHallActivityManager.hallRoomId = currentStar?.roomId
                // Returning here skips the on-mic search and the restore of the old star.
                return
            }
        }

        // 判断麦位上是否存在指定的id
        if (currentStar == null) {
            Logger.d("GuildHallDataWindow", "[GuildHall]pickStar:判断麦位上是否存在指定的id")
            // The on-mic search needs the same room-id and SEI conditions as the master branch of
            // setDefaultStar.
            val src = liveActivity?.getLiveData()?.getSrc()
            val roomId = parseRoomId(src)
            // On-mic members are searched only when no room id was parsed or some member of the
            // whole conference list, in any room, is in the SEI user set.
            if (hasOnlineUser(data, roomId)) {
                // 在麦，判断是否有指定流中包含指定id
                filterOnlineItems(data?.conference_data?.list)?.let { items ->
                    items.firstOrNull {
                        // Only on-mic entries that are not outside are matched, so a requested
                        // member who is listed but off mic is not selected.
                        TextUtils.equals(momoId, it.momoid) && !isOutSideSlaver(it)
                    }?.let { entity ->
                        val newMomoId = entity.momoid
                        val crossRoomId = GuildHallHelper.instance.getRoomId(entity)
                        if (newMomoId != null && crossRoomId != null) {
                            currentStar = GuildHallUserRoom(newMomoId, crossRoomId)
                            currentStar?.conferenceItem = entity
                            LiveImHelper.currentRoomId = currentStar?.roomId
                            GuildHallActivityManager.hallRoomId = currentStar?.roomId
                        }
                    }
                }
            }
        }

        // 如果麦位上不存在指定的id，则查看旧值是否在麦
        if (currentStar == null) {
            // Restores the previous star only if that user is still on mic and not an outside
            // participant.
            oldStar?.let {
                Logger.d("GuildHallDataWindow", "[GuildHall]pickStar:如果麦位上不存在,则查看旧值是否在麦位,如果在则恢复旧值")
                filterOnlineItems(data?.conference_data?.list)?.let { items ->
                    items.firstOrNull {
                        TextUtils.equals(oldStar.userId, it.momoid) && !isOutSideSlaver(it)
                    }?.let { entity ->
                        val newMomoId = entity.momoid
                        val crossRoomId = GuildHallHelper.instance.getRoomId(entity)
                        if (newMomoId != null && crossRoomId != null) {
                            // conferenceItem becomes the first entry in that room, which may be a
                            // different member than the matched one and is not filtered for online
                            // state. If nothing is restored, currentStar stays null and the two
                            // shared room ids keep their earlier values.
                            val item = data?.conference_data?.list?.firstOrNull {
                                TextUtils.equals(GuildHallHelper.instance.getRoomId(it), crossRoomId)
                            }
                            currentStar = GuildHallUserRoom(newMomoId, crossRoomId)
                            currentStar?.conferenceItem = item
                            LiveImHelper.currentRoomId = currentStar?.roomId
                            GuildHallActivityManager.hallRoomId = currentStar?.roomId
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike updateWindows, this ignores gift state and hallId, and marks a view only when its
     * momoId equals the star's user id.
     */
    fun updateWindowViews(windowViews: List<GuildHallWindowView>) {
        Logger.d("GuildHallDataWindow", "[GuildHall]updateWindow:$currentStar")
        val pickUser = currentStar?.userId
        currentStar?.roomId
        for (windowView in windowViews) {
            windowView.setPick(TextUtils.equals(windowView.momoId, pickUser))
        }
    }


    fun hasOnlineUser(data: DataEntity?, roomId: String?): Boolean {
        // roomId only decides whether the check runs: a null or empty id counts as online.
        if (TextUtils.isEmpty(roomId)) return true
        val size = data?.conference_data?.list?.size ?: 0
        // A null or empty list returns false without querying the SEI set.
        if (size == 0) return false
        val momoIds = (CmpDispatcher.getInstance().sendCall(GetSeiUserSetCall()) as SeiUserSetResult?)?.let { it.userIds }
        var isOnline = false
        // The loop scans every entry without stopping early, and any single online entry makes the
        // result true. A null SEI set leaves it false.
        data?.conference_data?.list?.forEach {
            if (!TextUtils.isEmpty(it.getAgora_momoid()) && momoIds?.contains(it.getAgora_momoid()) == true) {
                isOnline = true
            }
        }
        Logger.d("GuildHallDataWindow", "[GuildHall]userOnline:$isOnline")
        return isOnline
    }
}

/*
 * Processes battle round info events on the presenter: each event becomes the current round, stage
 * 5 tears the battle down, and events whose ts is not newer than the last handled one are dropped.
 * Newer events go to handleRoundInfo, may start a channel key request answered by
 * ChannelKeyCallback, and are reported through GuildHallFrameReporter.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

import android.text.TextUtils
import com.talvetra.molive.api.UpdateChannelKeyRequest
import com.talvetra.molive.connect.guildhall.data.GuildHallRole
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall2.utils.GuildHallFrameReporter
import com.talvetra.molive.connect.guildhall2.utils.getBattleVM
import com.talvetra.molive.connect.guildhall2.utils.getGuildHallVM
import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallBattleRoundInfo
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.media.ext.model.TypeConstant.PusherType

class RoundInfoEventSubscriber(
    val presenter: GuildHallPkPresenter
) : EventSubscriber3<PbHallBattleRoundInfo>() {

    override fun onEventMainThread(message: PbHallBattleRoundInfo?) {
        // This is stored before any check, so a null or stale event still replaces roundInfo.
        presenter.roundInfo = message
        // Stage 5 clears the round, cancels any pending key request, zeroes the remote room id and
        // resets views, but the event still continues to the ts check below.
        if (message?.msg?.stage == 5) {
            presenter.roundInfo = null
            presenter.channelKeyRequest?.cancel()
            presenter.liveActivity?.getBattleVM()?.remoteRoomId = 0L
            presenter.resetViews()
        }
        if (message == null) {
            return
        }
        // secondChannelId holds the last handled ts. With 100 stored, ts 100 or 90 is dropped and
        // 101 is handled; a missing ts reads as 0.
        if (message.msg?.ts ?: 0L <= presenter.secondChannelId) {
            return
        }
        presenter.secondChannelId = message.msg?.ts ?: 0L
        presenter.handleRoundInfo(message)
        Logger.d(
            "UDPPlayer",
            "动态 key : ${if (presenter.liveActivity?.getBattleVM()?.remark.isNullOrEmpty()) "" else "***"}"
        )
        Logger.d(
            "UDPPlayer",
            "liveActivity?.getGuildHallVM()?.pushType : ${presenter.liveActivity?.getGuildHallVM()?.pushType}"
        )
        // 火山推流且还没有动态 key 时，请求对端频道的 key（已结束的第 5 阶段不再请求）
        if (message.msg?.stage != 5 &&
            TextUtils.isEmpty(presenter.liveActivity?.getBattleVM()?.remark) &&
            presenter.liveActivity?.getGuildHallVM()?.pushType == PusherType.VOLC.value
        ) {
            // Keeping the request on the presenter lets a later stage 5 event cancel it.
            presenter.channelKeyRequest = UpdateChannelKeyRequest(message.msg?.remoteChannelId)
            presenter.channelKeyRequest?.postTailSafe(ChannelKeyCallback(this))
        }
        GuildHallFrameReporter.reportBattleRound(
            0,
            message = message,
            roomId = presenter.liveActivity?.liveData?.roomId,
            idListProvider = presenter.getHallViewOf()?.idListProvider,
            audience = presenter.liveActivity?.getBattleVM()?.role == GuildHallRole.Audience,
            layoutCode = WindowLayout.CODE_8,
            pay = 1,
            isPk = presenter.liveActivity?.getBattleVM()?.anchorId != 0L
        )
    }
}

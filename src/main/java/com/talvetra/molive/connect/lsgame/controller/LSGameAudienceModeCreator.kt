/*
 * Decides when an audience member enters or leaves LSGame mode, using server game-control messages
 * and the stream's SEI. The subscriber is registered at construction and unregistered in
 * onRelease. It forwards each message to components and maintains lsGameFlag, which becomes true
 * only when a type-1 message lists the current account as a player other than the host. isMatch
 * and isLSGameSei count either the flag or a SEI connect type of 28 as LSGame. onSei enters the
 * mode when another mode or none is current and the SEI matches, and exits when this mode is
 * current and it no longer matches.
 */
package com.talvetra.molive.connect.lsgame.controller

import com.alibaba.fastjson.JSON
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.PlayerListBean
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.connect.common.audience.AudienceConnectCallback
import com.talvetra.molive.connect.common.audience.AudienceConnectManager
import com.talvetra.molive.connect.lsgame.event.OnLSGameControlEvent
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber3
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.impb.bean.DownProtos
import org.json.JSONObject

class LSGameAudienceModeCreator : AudienceConnectManager<LSGameAudienceController> {

    /**
     * Written only by the subscriber; while it is true, every SEI check reports LSGame whatever
     * the connect type.
     */
    private var lsGameFlag = false

    constructor(callback: AudienceConnectCallback?) : super(callback)

    private var eventListener = object : EventSubscriber3<PbRoomLsGameControl>() {
        override fun onEventMainThread(e: PbRoomLsGameControl) {
            CmpDispatcher.getInstance().sendEvent(OnLSGameControlEvent(e))

            // Type 2 clears the flag, type 1 recomputes it from the message ext, and any other
            // type leaves it unchanged.
            if (e.msg.getType() == 2) {
                lsGameFlag = false
            } else if (e.msg.getType() == 1) {
                try {
                    // Cleared first, so a type-1 list that omits this account, or a message that
                    // fails to parse, leaves the flag false.
                    lsGameFlag = false
                    // A failed cast, a missing resultUserList or malformed JSON all land in the
                    // catch below and are only logged.
                    val ext = JSONObject((e.msg as DownProtos.RoomLsGameControl).getExt())
                    val resultUserList = ext.getString("resultUserList")
                    val users = JSON.parseArray(resultUserList, PlayerListBean.PlayerBean::class.java)
                    users?.forEach {
                        // The host is the first star's starid; when there is none it is null, and
                        // any listed user whose id equals the current account's then qualifies.
                        val hostid = liveData?.profile?.stars?.firstOrNull()?.starid
                        if (it.momoid != hostid && it.momoid == AccountManager.getMomoId()) {
                            lsGameFlag = true
                            // Fires once per matching entry, so a list naming the account twice
                            // calls onEvent twice.
                            callback?.onEvent(this@LSGameAudienceModeCreator)
                        }
                    }

                } catch (e: Exception) {
                    Logger.d("LSGameAudienceModeCreator", e.toString())
                }
            }
        }
    }

    init {
        eventListener.register()
    }

    private fun isLSGameSei(sei: String?): Boolean {
        // The flag short-circuits the check, so no SEI is parsed while it is set.
        if (lsGameFlag) return true

        // A connect type of 28 is the value both this method and isMatch accept as LSGame.
        return ConnectUtils.getConnectType(ConnectUtils.parseSei(sei)) == 28
    }

    override fun onRelease() {
        super.onRelease()
        eventListener.unregister()
    }

    override fun getLiveMode(): ILiveActivity.LiveMode {
        return ILiveActivity.LiveMode.LSGame
    }

    override fun isMatch(): Boolean {
        val sei = player?.lastSei
        // Unlike isLSGameSei, the stored lastSei goes to getConnectType directly, without
        // parseSei.
        val cType: Int = ConnectUtils.getConnectType(sei)
        Logger.d("LSGameAudienceModeCreator", "cType : $cType" + " = ${28}")
        if (lsGameFlag) return true
        return cType == 28
    }


    override fun createConnect(liveActivity: ILiveActivity?): LSGameAudienceController {
        return LSGameAudienceController(liveActivity)
    }


    override fun onSei(json: String) {
        Logger.d("LSGameAudienceModeCreator", "seiCallBack json : $json" + " = ${28}")
        // Enter branch: there is no controller, or the current mode is another one; for example, a
        // SEI with connect type 28 arriving while idle calls onEvent.
        if (getCurrentController() == null || (getCurrentController() != null && getCurrentMode() !== this)) {
            if (isLSGameSei(json)) {
                callback?.onEvent(this)
            }
        } else if (getCurrentController() != null && getCurrentMode() === this) {
            if (!isLSGameSei(json)) {
                callback?.exitMode()
            }
        }
    }
}

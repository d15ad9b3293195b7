/*
 * Turns the manage panel's three requests into network calls tied to the live activity's lifecycle
 * holder. A mode pick posts a switch-only window-mode request for the current room. A config fetch
 * stores the returned config data on the shared GuildHallInfo, or clears it on error, and on
 * success runs the caller's listener. A wait-list fetch is gated by a flag so that a second call
 * returns early while one is in flight, and its answer is turned into avatar URL strings. Null or
 * empty room ids end either fetch with no request and no callback.
 */
package com.talvetra.molive.connect.guildhall2.common.manager

import android.text.TextUtils
import com.talvetra.molive.api.GetHallConfigRequest
import com.talvetra.molive.api.GuildHallChooseWindowModeRequest
import com.talvetra.molive.api.GuildHallWaitListRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.GuildHallConfig
import com.talvetra.molive.api.beans.GuildHallModeSelectBean
import com.talvetra.molive.api.beans.GuildHallWaitList
import com.talvetra.molive.connect.guildhall.data.GuildHallInfo
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity

class GuildHallController(
    private val liveActivity: ILiveActivity?,
    val guildHallData: GuildHallInfo,
) : GuildHallManageView2.ManageCallback {



    override fun onWindowModeSelected(newModeIndex: Int) {
        // With no activity there is no room id and no lifecycle holder, so the pick is dropped; a
        // null room id drops it too.
        val activity = liveActivity ?: return
        activity.liveData?.roomId?.let { roomId ->
            GuildHallChooseWindowModeRequest(
                roomId,
                GuildHallChooseWindowModeRequest.OPERATE_MODE_SWITCH_MODE_ONLY,
                -1,
                0,
                newModeIndex,
                0
            ).holdBy(activity.liveLifeHolder).postHeadSafe(ModeSwitchCallback())
        }
    }

    override fun fetchConfig(roomId :String?, listener:() ->Unit) {
        if(TextUtils.isEmpty(roomId)){
            return
        }
        GetHallConfigRequest(roomId).holdBy(liveActivity?.liveLifeHolder)
            .postHeadSafe(object : ResponseCallback<GuildHallConfig>() {
                override fun onSuccess(bean: GuildHallConfig?) {
                    super.onSuccess(bean)
                    val configData = bean?.data
                    guildHallData.configData = configData
                    // The listener runs only on success and after configData is set, so it can
                    // read the new config from guildHallData.
                    listener()
                }
                override fun onError(ec: Int, em: String?) {
                    super.onError(ec, em)
                    // On error the old config is cleared and the listener is not called.
                    guildHallData.configData = null
                }
            })
    }

    /**
     * True means no wait-list request is outstanding; it starts true so the first fetch goes
     * through.
     */
    private var waitListPending = true

    override fun fetchWaitList(roomId: String?, onResult: (List<String>) -> Unit) {
        if(TextUtils.isEmpty(roomId)){
            return
        }
        // One request at a time: the flag is set back when the answer (or error) is in.
        if(!waitListPending) return
        Logger.d("GuildHallDataWindow","getWaitingList:请求等待列表,更新联屏管理")
        waitListPending = false
        // The `!!` cannot fail here because the isEmpty check above returned for null.
        GuildHallWaitListRequest(roomId!!).holdBy(liveActivity?.liveLifeHolder)
            .postHeadSafe(WaitListCallback(onResult))
    }

    /**
     * It has no overrides, so the answer to a mode switch gets only the base callback handling.
     */
    private class ModeSwitchCallback : ResponseCallback<GuildHallModeSelectBean?>()


    private inner class WaitListCallback(private val callback: (List<String>) -> Unit) :
        ResponseCallback<GuildHallWaitList?>() {
        override fun onSuccess(bean: GuildHallWaitList?) {
            handleWaitList(bean)
        }

        /**
         * This is the only place the gate reopens; the flag is set to false just before each
         * request is posted.
         */
        override fun onFinish() {
            waitListPending = true
        }

        fun handleWaitList(bean: GuildHallWaitList?) {
            super.onSuccess(bean)
            val list = bean?.data?.list
            val maskList = bean?.data?.maskAudienceList

            // Masked audience entries go after the normal list; a list of 2 plus 1 mask gives 3
            // URLs with the mask last. If list itself is null the result is null, masks are
            // dropped and the callback never runs.
            val allList = if (!maskList.isNullOrEmpty()) {
                list?.plus(maskList)
            } else {
                list
            }
            allList?.let { listData->
                val waitList = listData.map {
                    // A null entry or an unparsable URL becomes "", so the output keeps the size
                    // and order of the input.
                    UriUtils.parse(ScreenUtils.getImageUrl(it?.avatar))?.toString() ?: ""
                }.toList()
                callback(waitList)
            }
        }
    }
}

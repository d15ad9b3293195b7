/*
 * Keeps guild hall activity state for the current room in a singleton and drives the activity UI
 * from the hall ext reply. requestHallExt fetches ext once per room. On a matching room id, its
 * callback clears the old icons, windows and activity. It then stores the three lists and posts
 * the new items via EventCenter and CmpDispatcher. requestHallExtHead refreshes only the lists,
 * which the whitelist and bid checks read. updateHallKey clears shown activities when the room or
 * user changes, and the reset methods drop the stored state.
 */
package com.talvetra.molive.connect.guildhall.common

import android.text.TextUtils
import com.talvetra.molive.api.GuildHallExtRequest
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.GuildHallExt
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileExt
import com.talvetra.molive.api.beans.SuperListWebActivityApiEntity
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.eventcenter.eventpb.PbActivity
import com.talvetra.molive.foundation.eventcenter.eventpb.PbLeftGatherIcon
import com.talvetra.molive.foundation.eventcenter.eventpb.PbListActivityWindow
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.activities.live.component.common.live.event.OnGuildHallActivityIconChangeEvent
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.okim.liveim.helper.LiveImHelper

object GuildHallActivityManager {

    /**
     * Returns the object itself, so both access styles share one state.
     */
    val instance: GuildHallActivityManager
        get() = this

    var hallRoomId: String? = null

    /**
     * Holds the last "roomId-momoId" pair seen by updateHallKey. It is blank at first and after
     * either reset, and a built key always contains "-", so the next update counts as a change.
     */
    private var hallKey = ""

    /**
     * Holds the room of the last requestHallExt call, used to skip repeats. It starts as "" so the
     * first real id goes out, and resetHallExt sets it back to "".
     */
    var requestedRoomId: String? = ""

    //左侧图标id白名单
    var leftIconIdWhitelist: List<String>? = null


    //非白名单下，活动页面bid
    var anonymousActivityBids: List<String>? = null


    //非白名单下，超级活动列表页面bid
    var anonymousWebViewBids: List<String>? = null

    /**
     * In hall mode a non-empty IM room id wins, so IM id "h1" gives "h1" even for roomId "r9".
     */
    fun resolveGuildHallId(roomId: String?, liveMode: Int): String? {
        val id: String? = LiveImHelper.liveImRoomId
        return if (RoomProfile.isGuildHall(liveMode) && !TextUtils.isEmpty(id)) id else roomId
    }


    /**
     * Null parts are written as "null", so ("123", null) gives "123-null". A changed key clears
     * all shown activities.
     */
    fun updateHallKey(roomId: String?, momoId: String?) {
        val key = "${roomId}-${momoId}"
        if (!TextUtils.equals(hallKey, key)) {
            hallKey = key
            refreshActivities()
        }
    }


    /**
     * Used by requestHallExtHead: it only refreshes the three lists and dispatches nothing to the
     * UI.
     */
    class GuildHallExtSimpleCallback(private val expectedRoomId: String?) : ResponseCallback<GuildHallExt>() {
        override fun onSuccess(bean: GuildHallExt?) {
            handleExt(bean)
        }

        override fun onError(ec: Int, em: String?) {
            super.onError(ec, em)
            Logger.d("GuildHall.V2", "[/room/hall/ext] onError 111")
        }

        private fun handleExt(ext: GuildHallExt?) {
            super.onSuccess(ext)
            Logger.d("GuildHall.V2", "[/room/hall/ext] success 111")
            // Replies for another room are ignored, so a late answer for an earlier room cannot
            // overwrite the lists.
            if (TextUtils.equals(expectedRoomId, ext?.data?.roomid)) {
                leftIconIdWhitelist = ext?.data?.leftIconIdWhitelist
                anonymousActivityBids = ext?.data?.anonymousActivityBids
                anonymousWebViewBids = ext?.data?.anonymousWebViewBids
            }
        }
    }


    class GuildHallExtCallback(private val expectedRoomId: String?, private val extraArg: String?) : ResponseCallback<GuildHallExt>() {
        override fun onSuccess(bean: GuildHallExt?) {
            handleExt(bean)
        }

        override fun onError(ec: Int, em: String?) {
            super.onError(ec, em)
        }

        private fun handleExt(ext: GuildHallExt?) {
            super.onSuccess(ext)
            Logger.d("GuildHall.V2", "[/room/hall/ext] success")
            if (TextUtils.equals(expectedRoomId, ext?.data?.roomid)) {
                // Clearing comes first so the new items replace the old ones rather than adding to
                // them. A null part of the reply leaves that surface cleared.
                refreshActivities()
                leftIconIdWhitelist = ext?.data?.leftIconIdWhitelist
                anonymousActivityBids = ext?.data?.anonymousActivityBids
                anonymousWebViewBids = ext?.data?.anonymousWebViewBids
                dispatchActivityIcons(ext?.data?.leftIcons)
                dispatchSuperActivities(ext?.data?.webview)
                dispatchActivity(ext?.data?.activity)

            }
        }
    }


    fun requestHallExt(roomId: String?, hallTaskId: String?, momoId: String?, force: Boolean = false) {
        // A null roomId is recorded too, so a second null call returns here.
        if (!force && TextUtils.equals(requestedRoomId, roomId)) {
            return
        }
        requestedRoomId = roomId
        if (roomId == null) {
            return
        }
        GuildHallExtRequest(roomId, momoId ?: "").postTailSafe(GuildHallExtCallback(roomId, momoId))
    }

    /**
     * Returns false before any ext reply has filled the whitelist, and in any non-hall mode.
     */
    fun isLeftIconInWhiteList(liveMode: Int, bean: RoomProfileExt.ActivityIconBean?): Boolean {
        Logger.d("GuildHall.V2", "收到PbLeftGatherIcon: isInWhiteList param=${bean?.id}")
        if (bean == null) return false
        if (TextUtils.isEmpty(bean.id)) return false
        if (!RoomProfile.isGuildHall(liveMode)) return false
        val whitelist = leftIconIdWhitelist
        if (whitelist.isNullOrEmpty()) return false
        return whitelist.contains(bean.id)
    }

    /**
     * Wraps the event's msg id in a bean so both overloads share one rule.
     */
    fun isLeftIconInWhiteList(liveMode: Int, event: PbLeftGatherIcon?): Boolean {
        val bean = RoomProfileExt.ActivityIconBean()
        bean.id = event?.msg?.id
        return isLeftIconInWhiteList(liveMode, bean)
    }

    // url为空时视为通过；否则检查其_bid参数是否在列表中
    fun isBidInList(url: String?, bids: List<String>?): Boolean {
        // For example, url "a?_bid=x" with bids ["x"] passes, while a url without _bid yields a
        // null bid and fails.
        if (TextUtils.isEmpty(url)) return true
        if (bids.isNullOrEmpty()) return false
        val uri = UriUtils.parse(url)
        val bid = uri?.getQueryParameter("_bid")
        return bids.contains(bid)
    }


    /**
     * Unlike requestHallExt, this has no repeat check and sends the head request on every call.
     */
    fun requestHallExtHead(roomId: String?, momoId: String?) {
        if (TextUtils.isEmpty(roomId)) return
        val hallId = roomId ?: ""
        GuildHallExtRequest(hallId, momoId ?: "").postHeadSafe(GuildHallExtSimpleCallback(roomId))
    }


    /** The hall's activity settings are forgotten, so the next ones are asked again. */
    fun resetHallExt() {
        hallKey = ""
        requestedRoomId = ""
        leftIconIdWhitelist = null
        anonymousActivityBids = null
        anonymousWebViewBids = null
    }

    /**
     * Unlike resetHallExt, this keeps requestedRoomId, so requestHallExt for the same room still
     * returns early unless forced.
     */
    fun resetHallState() {
        hallRoomId = ""
        hallKey = ""
        leftIconIdWhitelist = null
        anonymousActivityBids = null
        anonymousWebViewBids = null
    }

    fun refreshActivities() {
        clearActivityIcons()
        clearSuperActivities()
        clearActivity()
    }

    private fun dispatchActivity(activity: RoomProfileExt.ActivityBean?) {
        if (activity == null) return
        // Carries the reply's urls and duration, with the same action 0 and empty actid and url
        // that clearActivity posts.
        val msg = DownProtos.Set.Activity.Builder().setUrls(activity.urls).setDuration(activity.duration).setAction(0).setActid("").setUrl("").build()
        EventCenter.post(PbActivity(msg))
    }

    private fun dispatchSuperActivities(webview: SuperListWebActivityApiEntity.DataBean?) {
        if (webview == null) return
        // A null superActivitys list returns without posting, leaving the windows cleared.
        val items = webview.superActivitys?.mapNotNull {
            DownProtos.SuperActivityWindow2Item.Builder().setActivityId(it.actvityId).setActivityType(it.activityType).setDuration(it.duration).setIconUrl(it.iconUrl).setOriginX(it.originX).setOriginY(it.originY).setPositionX(it.positionX).setPositionY(it.positionY).setSmallUrl(it.smallUrl).setUrl(it.url).setWebData(it.webdata).setWeight(it.weight).build()
        } ?: return
        val msg = DownProtos.SuperActivityWindow2.Builder().setItems(items).setClearAllActivity(webview.isClearAllActivity).build()
        EventCenter.post(PbListActivityWindow(msg))
    }

    private fun dispatchActivityIcons(list: List<RoomProfileExt.ActivityIconBean>?) {
        if (list == null) return
        // Sends event code 1 with the list, whereas clearActivityIcons sends code 0 with null.
        CmpDispatcher.getInstance().sendEvent(OnGuildHallActivityIconChangeEvent(1, list))
    }

    private fun clearActivity() {
        val msg = DownProtos.Set.Activity.Builder().setActid("").setAction(0).setUrl("").build()
        EventCenter.post(PbActivity(msg))
    }

    private fun clearActivityIcons() {
        CmpDispatcher.getInstance().sendEvent(OnGuildHallActivityIconChangeEvent(0, null))
    }

    private fun clearSuperActivities() {
        // Sends no items with clearAllActivity set, which serves as the empty state before a new
        // list arrives.
        val msg = DownProtos.SuperActivityWindow2.Builder().setClearAllActivity(true).build()
        EventCenter.post(PbListActivityWindow(msg))
    }
}

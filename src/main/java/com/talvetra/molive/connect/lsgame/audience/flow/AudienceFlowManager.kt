/*
 * Loads and tears down the audience side of a game driven through mlsContainer. loadLuaView takes
 * the profile from the response's raw JSON and writes the game web URL into it. It places a
 * wrapper layout where the second window view sits, then passes that layout and the init data on.
 * releaseGame later clears the surfaces, the views, the player callbacks and the overlay.
 */
package com.talvetra.molive.connect.lsgame.audience.flow

import android.widget.FrameLayout
import com.talvetra.mls.MLSBundleUtils
import com.talvetra.mls.n
import com.talvetra.molive.api.response.RequestResponse
import com.talvetra.molive.api.beans.SceneProfileEntity
import com.talvetra.molive.connect.lsgame.audience.AudienceFlow
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomLsGameControl
import com.talvetra.molive.foundation.permission.PermissionManager
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.player.DecoratePlayer
import com.talvetra.molive.gui.activities.live.plive.PhoneLiveViewHolder
import com.talvetra.molive.media.player.IjkPlayer
import org.json.JSONObject

class AudienceFlowManager(
    player: DecoratePlayer,
    windowContainer: WindowContainerView?,
    permission: PermissionManager,
    viewHolder: PhoneLiveViewHolder?
) :
    AudienceFlow(
        player, windowContainer,
        permission, viewHolder
    ) {

    override fun loadLuaView(requestResponse: RequestResponse<SceneProfileEntity>, luaUrl: String) {
        // A missing or non-object data field makes the JSONObject parse below throw.
        val neruiProfile = JSONObject(
            requestResponse.rawJson()
        ).optString("data")
        val context = container?.context ?: return
        mlsContainer = n(context)
        val mWrapperlayout = FrameLayout(context)
        val linkView = windowManager?.windowViews?.get(1)
        // The wrapper copies the link window's size and its left and top margins, and goes in at
        // index 0, so it is drawn beneath the other children; without such params it is still
        // handed on but never added to the container.
        if (linkView != null && linkView.layoutParams is FrameLayout.LayoutParams) {
            val linkViewParam = linkView.layoutParams as FrameLayout.LayoutParams
            val originParam = FrameLayout.LayoutParams(linkViewParam.width, linkViewParam.height)
            originParam.setMargins(linkViewParam.leftMargin, linkViewParam.topMargin, 0, 0)
            container?.addView(mWrapperlayout, 0, originParam)
        }
        mlsContainer?.a(mWrapperlayout)
        val initData = MLSBundleUtils.createInitData(luaUrl)
        val paramsMap: MutableMap<String, Any> = HashMap()
        val json = JSONObject(neruiProfile)
        // This throws if gameInfo or settings is absent; a null webUrl makes org.json remove the
        // key rather than store it.
        json.getJSONObject("gameInfo").getJSONObject("settings")
            .put("gameWebUrl", requestResponse.body()?.data?.webUrl)
        // The profile is sent through a string so that the map holds a fastjson object, not an
        // org.json one.
        paramsMap["profile"] = com.alibaba.fastjson.JSONObject.parse(json.toString())
        paramsMap["useWebView"] = true
        initData.c = paramsMap
        mlsContainer?.a(initData)
        mlsContainer?.a()
    }

    override fun createGameView(pbDoubleIceControl: PbRoomLsGameControl) {
        ToastUtils.show("游戏开始")
    }

    public override fun releaseGame() {
        // Surfaces come off the first two windows before all window views leave the container.
        windowManager?.getLoadingView()
        mlsContainer?.c()
        player.removeJsonDataCallback(jsonDataCallback)
        container?.removeAllWindowViews()
        if (player.rawPlayer is IjkPlayer) {
            Logger.d("LSGameAudienceFlowManager", "clearCutPosition")
            ((player.rawPlayer as IjkPlayer).clearCutPosition())
        }

        sendRefreshMediaLayout(false)
        Logger.d(
            "MediaLayout",
            "LSGame OnRefreshMediaLayoutEvent:"
        )
        windowManager?.hideOverlay()
        player.removeJsonDataCallback(jsonDataCallback)
        player.rawPlayer?.setConnectListener(null)
    }
}

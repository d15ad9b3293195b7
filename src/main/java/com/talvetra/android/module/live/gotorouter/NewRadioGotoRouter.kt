/*
 * Routes the goto_live_newRadio action to the radio room screen after comparing the JSON params
 * with the room that is already open or minimized. route runs its checks in a fixed order: same
 * room active, profile to own room, self as host, minimized float view of another room, video
 * conflict, then resource loading. The first check that applies ends the call, and every path
 * returns true. Each check parses params on its own and treats empty or invalid JSON as not
 * applying. The launch helpers set the animated field that createIntent later reads, and
 * resourceLoaded stays true for this router instance after one successful load.
 */
package com.talvetra.android.module.live.gotorouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.JsonParser
import com.talvetra.android.router.momo.GotoRouter
import com.talvetra.android.router.momo.util.VideoConflictRouter
import com.talvetra.molive.ActivityFinder
import com.talvetra.molive.AppManager
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.bridge.BridgeManager
import com.talvetra.molive.bridge.CommonBridger
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.newradio.floatwindow.NewRadioFloatWindow
import com.talvetra.molive.radio.NewRadioActivity
import com.talvetra.molive.radio.RadioLog
import com.talvetra.molive.radio.bean.NewRadioRoomCallInfoBean
import com.talvetra.molive.radio.room.compenent.NewRadioFloatViewHolder
import com.talvetra.molive.radio.room.compenent.NewRadioRoomState
import com.talvetra.molive.radio.room.event.NewRadioRoomInfoCall
import com.talvetra.molive.radio.room.event.OnMinimizeCloseEvent
import com.talvetra.molive.radio.room.event.OnStartNewRadioRoomAfterFinished
import com.talvetra.molive.text.TextCheck
import com.talvetra.momo.agora.mr.conflictHelper.VideoConflictConfig
import com.talvetra.momo.eventbus.SimpleEvent
import de.greenrobot.event.EventBus
import info.xudshen.android.appasm.AppAsm
import org.json.JSONException
import org.json.JSONObject

class NewRadioGotoRouter : GotoRouter.Route {

    /**
     * Value of the src key that makes launchWithHomeEvent post the frame-opening event before it
     * starts the room.
     */
    private val liveSource = "new_radio_live_push"

    override fun getRouteName(): String {
        return "goto_live_newRadio"
    }

    /**
     * Set by launchWithHomeEvent and buildBundle from the animated key and read by createIntent,
     * so createIntent reflects whichever of those ran last.
     */
    private var animated = false
    /**
     * Stays false until a resource load succeeds. While it is false, route loads resources before
     * launching.
     */
    private var resourceLoaded = false

    /**
     * Copies every field of gotoInfo but replaces params, so the rewritten JSON with role set can
     * be sent on.
     */
    private fun withParams(gotoInfo: GotoRouter.GotoInfo, params: String): GotoRouter.GotoInfo {
        return GotoRouter.GotoInfo(gotoInfo.action, gotoInfo.target, params, gotoInfo.source, gotoInfo.extras, gotoInfo.from, gotoInfo.tag)
    }

    override fun route(context: Context, gotoInfo: GotoRouter.GotoInfo): Boolean {
        // Example: params {"roomid":"r1"} with no enter_type key make this check throw on
        // getString and give false. A minimized room r1 is then caught by isProfileToOwnRoom
        // below, which only shows a toast.
        if (isSameRoomActive(gotoInfo)) {
            launchWithHomeEvent(context, gotoInfo)
            return true
        }
        if (isProfileToOwnRoom(gotoInfo)) {
            ToastUtils.show("已在当前房间")
            return true
        }
        // Handles the signed-in user opening their own room. It may launch, post events or show a
        // toast, and a true result stops routing here.
        if (tryGotoNewRadio(context, gotoInfo)) {
            RadioLog.debug("GotoNewRadio  isGotoAnchorCreateRoom return true.")
            return true
        }
        // Reached only if the earlier checks declined. It closes the minimized window and posts
        // the event with the unchanged gotoInfo, so this call starts no activity itself.
        if (isFloatViewOtherRoom(gotoInfo)) {
            NewRadioFloatWindow.close()
            EventCenter.post(OnStartNewRadioRoomAfterFinished(gotoInfo))
            return true
        }
        // A conflict with another video business stops routing with nothing launched, and the
        // result is still true.
        val isConflict = AppAsm.getRouter(VideoConflictRouter::class.java).checkConflict(VideoConflictConfig.BusinessType.NEW_RADIO)
        if (isConflict) {
            return true
        }

        // The load runs once per router instance unless it fails, because only onSuccess sets the
        // flag.
        if (!resourceLoaded) {
            loadResourcesThenLaunch(context, gotoInfo)
        } else {
            launchWithHomeEvent(context, gotoInfo)
        }
        return true
    }

    /**
     * Invalid JSON in params gives false.
     */
    private fun isSameRoomActive(gotoInfo: GotoRouter.GotoInfo): Boolean {
        var info: JSONObject? = null
        if (TextCheck.isNotEmpty(gotoInfo.params)) {
            try {
                info = gotoInfo.params?.let { JSONObject(it) }
            } catch (e: JSONException) {
                return false
            }
        } else {
            return false
        }

        // getString throws when a key is missing, so params without enter_type land in the catch
        // and give false even if the float room matches.
        var isSameRoomActive = false
        try {
            val enterType = info?.getString("enter_type")?:""
            // enter_type 2000 counts as the same room active without looking at roomid or the
            // float window.
            if ("2000" == enterType) {
                isSameRoomActive = true
            } else {
                val roomID = info?.getString("roomid")?:""
                val floatView = NewRadioFloatViewHolder.getFloatView()
                val floatRoomId = floatView?.floatParamData?.roomid
                // Otherwise the result is true only when the room is minimized and the float
                // view's roomid equals roomid. A missing float view gives null, which never equals
                // the non-null roomID.
                if (NewRadioRoomState.isMinimized()) {
                    if (floatRoomId == roomID) {
                        isSameRoomActive = true
                    }
                }
            }
        } catch (ignored: Exception) {
            isSameRoomActive = false
        }
        return isSameRoomActive
    }

    /**
     * Returns true only when the room is minimized, the float view shows a different roomid, a
     * NewRadioActivity is found and the user is not on mic. Empty or invalid params, a missing
     * roomid key or any exception give false.
     */
    private fun isFloatViewOtherRoom(gotoInfo: GotoRouter.GotoInfo): Boolean {
        var info: JSONObject? = null
        if (TextCheck.isNotEmpty(gotoInfo.params)) {
            try {
                info = gotoInfo.params?.let { JSONObject(it) }
            } catch (e: JSONException) {
                return false
            }
        } else {
            return false
        }

        try {
            val newRadioActivity = ActivityFinder.findActivity(AppManager.getInstance(), "NewRadioActivity")
            val roomID = info?.getString("roomid")?:""
            val floatView = NewRadioFloatViewHolder.getFloatView()
            val floatRoomId = floatView?.floatParamData?.roomid
            if (NewRadioRoomState.isMinimized()) {
                if (floatRoomId == roomID) {
                    return false
                } else if (newRadioActivity == null || NewRadioRoomState.isOnMic()) {
                    return false
                } else {
                    return true
                }
            }
        } catch (ignored: Exception) {

        }
        return false
    }

    /**
     * 跳转目标是自己时，以开播身份（role 为 1）进入房间
     */
    private fun tryGotoNewRadio(context: Context, gotoInfo: GotoRouter.GotoInfo): Boolean {
        // Becomes the return value. True tells route that the request was handled here.
        var needInterceptor = false
        var info: JSONObject? = null
        if (TextCheck.isNotEmpty(gotoInfo.params)) {
            try {
                info = gotoInfo.params?.let { JSONObject(it) }
            } catch (e: JSONException) {
                return false
            }
        } else {
            return false
        }
        try {
            val newRadioActivity = ActivityFinder.findActivity(AppManager.getInstance(), "NewRadioActivity")
            // getString throws on a missing key, so params lacking roomid or momoid reach the
            // outer catch and the method returns false.
            val roomId = info?.getString("roomid")?:""
            val floatView = NewRadioFloatViewHolder.getFloatView()
            val floatRoomId = floatView?.floatParamData?.roomid
            val momoId = info?.getString("momoid") ?: ""
            // Only a momoid equal to the signed-in account's id takes this path. Any other momoid
            // leaves needInterceptor false, so route goes on.
            if (TextCheck.isNotEmpty(momoId) && momoId == AccountManager.getMomoId()) {
                RadioLog.debug("GotoNewRadio  确实是自己，此时应该跳开播页")
                // On mic with the room activity open, routing stops with a toast. On mic without
                // the activity, the method returns false below and route continues.
                if (NewRadioRoomState.isOnMic()) {
                    if (newRadioActivity != null) {
                        needInterceptor = true
                        ToastUtils.show("你已在麦上，无法开播")
                        return needInterceptor
                    }
                }
                if (NewRadioRoomState.isOnMic()) {
                    return false
                } else {
                    val location = gotoInfo.params
                    location?.let {
                        try {
                            val jsonObject = JsonParser.parseString(location).asJsonObject
                            // role is rewritten to the string 1 only when the key already exists.
                            // Params without role pass through unchanged.
                            if (jsonObject.has("role")) {
                                jsonObject.addProperty("role", "1")
                            }
                            val json = jsonObject.toString()
                            RadioLog.info("GotoNewRadio  非麦上用户 json:$json")
                            // With the room activity open, the rewritten params are posted in
                            // OnStartNewRadioRoomAfterFinished and the current room is closed:
                            // through the float window if minimized, or with an
                            // OnMinimizeCloseEvent otherwise. With no activity, the room is
                            // launched directly with the rewritten params.
                            if (newRadioActivity != null) {
                                RadioLog.info("GotoNewRadio  非麦上用户 newRadioActivity不为空")
                                needInterceptor = true
                                EventCenter.post(OnStartNewRadioRoomAfterFinished(withParams(gotoInfo, json)))
                                if (NewRadioRoomState.isMinimized()) {
                                    NewRadioFloatWindow.close()
                                } else {
                                    EventCenter.post(OnMinimizeCloseEvent())
                                }
                            } else {
                                RadioLog.info("GotoNewRadio  非麦上用户 newRadioActivity为空")
                                launchWithHomeEvent(context, withParams(gotoInfo, json))
                                needInterceptor = true
                            }
                        } catch (e: Exception) {
                            // A Gson parse failure counts as not handled, so route falls through
                            // to its later checks.
                            needInterceptor = false
                            RadioLog.info("goto 解析错误 e:${e.message}")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            needInterceptor = false
            RadioLog.info("GotoNewRadio  exception:${e.message}")
        }

        return needInterceptor
    }


    /**
     * 是否从资料页跳转到当前已在的房间
     * @return true 时后面的跳转逻辑不再执行
     */
    private fun isProfileToOwnRoom(gotoInfo: GotoRouter.GotoInfo): Boolean {
        var info: JSONObject? = null
        if (TextCheck.isNotEmpty(gotoInfo.params)) {
            try {
                info = gotoInfo.params?.let { JSONObject(it) }
            } catch (e: JSONException) {
                return false
            }
        } else {
            return false
        }

        try {
            val newRadioActivity = ActivityFinder.findActivity(AppManager.getInstance(), "NewRadioActivity")
            val roomID = info?.getString("roomid")?:""
            val floatView = NewRadioFloatViewHolder.getFloatView()
            val floatRoomId = floatView?.floatParamData?.roomid
            // Asks the NewRadio component for its current room info. A null result skips the first
            // comparison.
            val info = CmpDispatcher.obtain("NewRadio").sendCall(NewRadioRoomInfoCall()) as NewRadioRoomCallInfoBean?
            RadioLog.debug("GotoNewRadio  isProfilePageToMySelfRoom  info:$info")
            if (info != null) {
                val bean = info
                // True when the room activity exists and its room id equals the requested roomid.
                if (newRadioActivity != null && bean.roomId == roomID) {
                    return true
                }
            }

            // Otherwise a minimized room with the same float roomid also counts. Any other case
            // gives false.
            if (NewRadioRoomState.isMinimized()) {
                if (floatRoomId == roomID) {
                    return true
                } else {
                    return false
                }
            }
        } catch (e: Exception) {

        }
        return false
    }

    /**
     * Same contract as the party router: resourceLoaded becomes true only when loading succeeds.
     */
    private fun loadResourcesThenLaunch(context: Context, gotoInfo: GotoRouter.GotoInfo) {
        try {
            val commonBridger = BridgeManager.obtianBridger(CommonBridger::class.java)
            // The listener keeps context and gotoInfo and launches from onSuccess. On failure it
            // only shows the error message and resourceLoaded stays false, so the next route call
            // loads again.
            commonBridger.needBlockVideoMatchResource(object : CommonBridger.SyncResourceListener {
                override fun onFailed(errorMsg: String) {
                    ToastUtils.show(errorMsg)
                }

                override fun onSuccess() {
                    resourceLoaded = true
                    launchWithHomeEvent(context, gotoInfo)
                }
            }, true, true)
        } catch (e: Exception) {
            // An exception while getting the bridger or starting the load is reported with a
            // generic toast, and nothing is launched.
            ToastUtils.show("资源加载失败")
        }
    }

    /**
     * Builds the INTENT_PARAMS bundle, sets animated from the animated key and, when src equals
     * liveSource, posts a greenrobot SimpleEvent before starting NewRadioActivity. Empty params
     * start nothing. Invalid JSON throws before putString, so the activity starts with an empty
     * bundle and animated false.
     */
    private fun launchWithHomeEvent(context: Context, gotoInfo: GotoRouter.GotoInfo) {
        val params = gotoInfo.params
        val bundle = Bundle()
        animated = false
        if (!TextUtils.isEmpty(params)) {
            try {
                val json = JSONObject(params)
                bundle.putString("INTENT_PARAMS", params)
                // Example: {"animated":"0"} sets animated true, which makes createIntent call
                // overridePendingTransition(0, 0) and add flag 65536. Any other value or a missing
                // key leaves it false.
                if ("0" == json.optString("animated")) {
                    animated = true
                }
                val src = json.optString("src")
                if (TextCheck.isNotEmpty(src) && src == liveSource) {
                    EventBus.getDefault().post(SimpleEvent("KEY_EVENT_OPEN_FRAME", "FRAME_NEW_RADIO_HOME"))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            launchActivity(context, bundle)
        }
    }

    /**
     * createIntent must run here, after animated has been set by the caller, because it reads that
     * field.
     */
    private fun launchActivity(context: Context, bundle: Bundle) {
        val intent = createIntent(context)
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The intent targets NewRadioActivity through the application context.
     * overridePendingTransition acts on the calling activity only when context is an Activity.
     */
    override fun createIntent(context: Context): Intent {
        val intent = Intent(context.applicationContext, NewRadioActivity::class.java)
        if (animated && context is Activity) {
            context.overridePendingTransition(0, 0)
            intent.addFlags(65536)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Parses the same way as launchWithHomeEvent but posts no src event and starts nothing. It
     * still sets animated, which changes what the next createIntent returns. params!! holds
     * because isEmpty has ruled out null.
     */
    override fun buildBundle(gotoInfo: GotoRouter.GotoInfo): Bundle {
        val params = gotoInfo.params
        val bundle = Bundle()
        animated = false
        if (!TextUtils.isEmpty(params)) {
            try {
                val json = JSONObject(params!!)
                bundle.putString("INTENT_PARAMS", params)
                if ("0" == json.optString("animated")) {
                    animated = true
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return bundle
    }
}

/*
 * Routes goto_live_videoParty to VideoMVPActivity after video resources have been loaded once for
 * this router instance. route either asks the bridger to load resources and launches from the
 * success callback, or launches directly once resourceLoaded is true. The launch copies params
 * into INTENT_PARAMS and sets animated, which the intent code then reads to choose its transition
 * flags.
 */
package com.talvetra.android.module.live.gotorouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.talvetra.android.router.momo.GotoRouter
import com.talvetra.molive.bridge.BridgeManager
import com.talvetra.molive.bridge.CommonBridger
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.videomvp.VideoMVPActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * 连麦派对进房间路由
 */
class VideoPartyGotoRouter : GotoRouter.Route {
    override fun getRouteName(): String {
        return "goto_live_videoParty"
    }

    private var animated = false
    private var resourceLoaded = false

    /**
     * Returns true whether the launch happens now, later in onSuccess, or not at all after a
     * failed load.
     */
    override fun route(context: Context, gotoInfo: GotoRouter.GotoInfo): Boolean {
        if (!resourceLoaded) {
            loadResourcesThenGoto(context, gotoInfo)
        } else {
            launchWithParams(context, gotoInfo)
        }
        return true
    }

    /**
     * resourceLoaded is set only when loading succeeds, so a failed load is asked again next time.
     */
    private fun loadResourcesThenGoto(context: Context, gotoInfo: GotoRouter.GotoInfo) {
        try {
            val commonBridger = BridgeManager.obtianBridger(CommonBridger::class.java)
            // The callback keeps context and gotoInfo, so the launch in onSuccess uses the request
            // that started the load.
            commonBridger.needBlockVideoMatchResource(object: CommonBridger.SyncResourceListener{
                override fun onFailed(errorMsg: String) {
                    ToastUtils.show(errorMsg)
                }

                override fun onSuccess() {
                    resourceLoaded = true
                    launchWithParams(context, gotoInfo)
                }
            }, true, true)
        } catch (e: Exception) {
            // Exceptions from obtaining the bridger or starting the load only show a toast.
            // Nothing is launched and resourceLoaded stays false.
            ToastUtils.show("资源加载失败")
        }
    }

    /**
     * Starts the activity only when params are non-empty. Invalid JSON still starts it, but with
     * an empty bundle, because the parse throws before putString.
     */
    private fun launchWithParams(context: Context, gotoInfo: GotoRouter.GotoInfo) {
        val params = gotoInfo.params
        val bundle = Bundle()
        animated = false
        if (!TextUtils.isEmpty(params)) {
            try {
                val json = JSONObject(params)
                bundle.putString("INTENT_PARAMS", params)
                // The string "0" for animated turns the transition off for this launch.
                if ("0" == json.optString("animated")) {
                    animated = true
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            launchActivity(context, bundle)
        }
    }

    /**
     * Builds its own intent rather than calling createIntent, with the same flag logic. animated
     * must already be set by launchWithParams.
     */
    private fun launchActivity(context: Context, bundle: Bundle?) {
        val intent = Intent(context.applicationContext, VideoMVPActivity::class.java)
        // Example: animated "0" sets animated true, so the calling activity's pending transition
        // becomes (0, 0) and flag 65536 is added.
        if (animated && context is Activity) {
            context.overridePendingTransition(0, 0)
            intent.addFlags(65536)
        }
        bundle?.let {
            intent.putExtras(it)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Not called by route here. It reads animated as last set by launchWithParams or buildBundle.
     */
    override fun createIntent(context: Context): Intent {
        val intent = Intent(context.applicationContext, VideoMVPActivity::class.java)
        if (animated && context is Activity) {
            context.overridePendingTransition(0, 0)
            intent.addFlags(65536)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Parses the same way as launchWithParams but starts nothing. It still updates animated for
     * the next createIntent.
     */
    override fun buildBundle(gotoInfo: GotoRouter.GotoInfo): Bundle {
        val params = gotoInfo.params
        val bundle: Bundle = Bundle()
        animated = false
        if (!TextUtils.isEmpty(params)) {
            try {
                val json = JSONObject(params)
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

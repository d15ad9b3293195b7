/*
 * Routes goto_new_radio_immerse_page to NewRadioHomeActivity with no room checks, passing the raw
 * params through under INTENT_PARAMS. The animated field is set while the bundle is built and is
 * read by createIntent, so the bundle must be built before the intent.
 */
package com.talvetra.android.module.live.gotorouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.talvetra.android.router.momo.GotoRouter
import com.talvetra.molive.newradio.activity.NewRadioHomeActivity
import org.json.JSONException
import org.json.JSONObject

class NewRadioHomeGotoRouter : GotoRouter.Route {
    override fun getRouteName(): String {
        return "goto_new_radio_immerse_page"
    }

    private var animated = false

    /**
     * Always starts the activity and reports true, even when params are empty or invalid.
     */
    override fun route(context: Context, gotoInfo: GotoRouter.GotoInfo): Boolean {
        startHomeWithParams(context, gotoInfo)
        return true
    }

    private fun startHomeWithParams(context: Context, gotoInfo: GotoRouter.GotoInfo) {
        val params = gotoInfo.params
        val bundle = Bundle()
        // Reset on each call so that an animated flag from an earlier launch does not carry over.
        animated = false

        if (!TextUtils.isEmpty(params)) {
            try {
                // toString is safe here because isEmpty has ruled out null. Invalid JSON throws
                // before putString, so the launch below goes ahead with an empty bundle.
                val json = JSONObject(params.toString())
                bundle.putString("INTENT_PARAMS", params)
                if ("0" == json.optString("animated")) {
                    animated = true
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        launchActivity(context, bundle)
    }


    /**
     * Takes the intent from createIntent, so the transition flags follow the animated value just
     * set by startHomeWithParams.
     */
    private fun launchActivity(context: Context, bundle: Bundle?) {
        val intent = createIntent(context)
        bundle?.let {
            intent.putExtras(it)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun createIntent(context: Context): Intent {
        val intent = Intent(context.applicationContext, NewRadioHomeActivity::class.java)
        if (animated && context is Activity) {
            context.overridePendingTransition(0, 0)
            intent.addFlags(65536)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Parses the same way as startHomeWithParams but starts nothing. It still updates animated for
     * the next createIntent.
     */
    override fun buildBundle(gotoInfo: GotoRouter.GotoInfo): Bundle {
        val params = gotoInfo.params
        val bundle: Bundle = Bundle()
        animated = false
        if (!TextUtils.isEmpty(params)) {
            try {
                val json = JSONObject(params.toString())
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

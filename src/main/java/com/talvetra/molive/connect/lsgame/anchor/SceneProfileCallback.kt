/*
 * Handles the scene-profile response for the anchor game flow. On success it adds a new
 * FrameLayout to the flow manager's container and attaches it to the object built by n(context),
 * which it stores as flowManager.renderer. It then passes that object init data built from luaUrl,
 * with the response's "data" field parsed under the "profile" key. On error it shows the server's
 * message as a toast.
 */
package com.talvetra.molive.connect.lsgame.anchor

import android.widget.FrameLayout
import com.talvetra.mls.InitData
import com.talvetra.mls.MLSBundleUtils
import com.talvetra.mls.n
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.SceneProfileEntity
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.sdk.R
import org.json.JSONException
import org.json.JSONObject

class SceneProfileCallback(private val flowManager: LsGameAnchorFlowManager,
                           private val luaUrl: String?
) : ResponseCallback<SceneProfileEntity>() {

    /**
     * 对返回的资料数据做解析, 渲染到界面
     * @param bean 请求成功后回调返回的实体
     */
    fun renderSceneProfile(bean: SceneProfileEntity) {
        // Runs the base success handling first, because onSuccess is overridden to call this
        // method and so never reaches the base class itself.
        super.onSuccess(bean)
        try {
            val response = getRequestResponse()
            val profileJson = JSONObject(response.rawJson()).optString("data")
            // Without a container or its context nothing is built, and any renderer set by an
            // earlier response stays in flowManager.renderer.
            val container = flowManager.container ?: return
            val context = container.context ?: return
            flowManager.renderer = n(context)
            val layout = FrameLayout(context)
            flowManager.container?.addView(layout)
            flowManager.renderer?.a(layout)
            flowManager.renderer?.b(R.color.transparent)
            val data: InitData = MLSBundleUtils.createInitData(luaUrl)
            val map: HashMap<String, Any> = HashMap()
            val obj: Any? = com.alibaba.fastjson.JSONObject.parse(profileJson)
            // When the "data" field parses to null, the map stays empty and the init data carries
            // no "profile" key.
            if (obj != null) map["profile"] = obj
            data.c = map
            flowManager.renderer?.a(data)
            flowManager.renderer?.a()
        } catch (e: JSONException) {
        }
    }


    override fun onError(ec: Int, em: String) {
        super.onError(ec, em)
        ToastUtils.show(em)
    }


    override fun onSuccess(baseApiBean: SceneProfileEntity?) {
        renderSceneProfile(baseApiBean as SceneProfileEntity)
    }

}

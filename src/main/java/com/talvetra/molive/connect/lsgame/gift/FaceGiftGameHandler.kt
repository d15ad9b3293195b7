/*
 * Answers the script engine's callbacks for a face-gift game, using the current giftInfo, roomId
 * and showId. getUserInfo pushes room JSON and the effect ext into the live game handler. loadImg
 * caches images under a per-folder, per-mask directory on a background thread. uploadScore signs
 * the score, posts it, and reports the outcome through postGameData. Listeners get failure,
 * removal and score events, and clear detaches them. giftInfo and maskModel are lateinit, so any
 * callback that reads them throws if they were never assigned.
 */
package com.talvetra.molive.connect.lsgame.gift

import android.text.TextUtils
import com.core.glcore.util.XEEngineHelper
import com.google.gson.JsonObject
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.RoomProductReportGameDataRequest
import com.talvetra.molive.api.RoomUploadGameScoreRequest
import com.talvetra.molive.api.beans.BaseApiBean
import com.talvetra.molive.api.beans.GameUploadScoreEntity
import com.talvetra.molive.common.config.AppFeatureConfig
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.http.okhttp.FileDownloader
import com.talvetra.molive.foundation.thread.ThreadType
import com.talvetra.molive.foundation.thread.ThreadExecutor
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.HashUtil
import com.talvetra.molive.foundation.util.SignUtil
import com.talvetra.molive.foundation.util.StringUtil
import com.talvetra.molive.gui.activities.live.component.giftqueue.GiftInfo
import com.talvetra.molive.gui.activities.live.engine.LiveGameHandler
import com.momo.mcamera.mask.MaskModel
import com.momo.xeengine.script.ScriptBridge
import java.io.File
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class FaceGiftGameHandler : com.talvetra.molive.gui.activities.live.engine.LiveGameHandler.LuaGameCallbackAdapter() {
    var gameListener: GameListener? = null
        private set
    private var scoreListener: ScoreListener? = null
    private var handlerProvider: LiveHandlerProvider? = null
    private lateinit var maskModel: MaskModel
    lateinit var giftInfo: GiftInfo
        private set
    private var roomId: String? = null
    private var showId: String? = null
    private var playerRole = 0
    var folderName: String? = null
        private set
    private fun getEffectExt(info: GiftInfo): String? {
        return info.effectExt
    }

    /**
     * Builds flat JSON from this handler's showId and roomId plus the gift's fields, with
     * playerRole as a number.
     */
    private fun buildReportJson(info: GiftInfo, userInfo: String?): String {

        val root = JsonObject()
        root.addProperty("showId", showId)
        root.addProperty("roomId", roomId)
        // getTradeNo falls back from trade_no to the "tradeNo" inside effectExt, then to an empty
        // string.
        root.addProperty("tradeNo", getTradeNo(info))

        root.addProperty("momoId", AccountManager.getMomoId())
        root.addProperty("effectId", info.effectId)
        root.addProperty("productId", info.productId)
        root.addProperty("buyMomoid", info.userId)
        root.addProperty("playerRole", playerRole)
        return root.toString()
    }

    /**
     * The data reaches the script through the push calls, not through the return value, which is
     * always empty.
     */
    override fun getUserInfo(): String {
        Logger.d("FaceGiftQueue", "lua getUserInfo")
        gameListener?.onUserInfoRequested()
        // With no provider, or a provider that returns no handler, nothing is pushed, but the
        // listener has already been notified.
        handlerProvider?.getLiveGameHandler()?.let {
            it.pushRoomInfo(
                    buildReportJson(giftInfo,""))
            it.pushGameInfo(getEffectExt(giftInfo))
        }

        return ""
    }


    override fun setTouchArea(touchArea: String) {

    }

    override fun loadImg(url: String, callback: ScriptBridge.Callback) {
        ThreadExecutor.execute(ThreadType.High) {
            Logger.d("FaceGiftQueue", "loadImg executorService.execute runnable.")
            val returnUrl = ScreenUtils.getImageUrl(url)
            // The cache name keeps the file's extension from the last path segment. For
            // "a/b/pic.jpg" the name is hash + ".jpg". A name without a dot gets no extension.
            val filename = returnUrl.split("/").toTypedArray().last()
            // Only the first dot counts, so "pic.tar.gz" keeps ".tar.gz".
            val index = filename.indexOf(".")
            val suffix = if (index >= 0) filename.substring(index) else ""
            val dirname = HashUtil.hash(returnUrl) + suffix
            val cacheFolder = AppFeatureConfig.getFaceGiftHome()
            val destFile = (cacheFolder.absolutePath + File.separator + folderName + File.separator + maskModel.name + File.separator + dirname)
            Logger.d("FaceGiftQueue", "loadImg destFile=$destFile")
            // The name comes from a hash of the URL, so a repeat request for the same URL reuses
            // the cached file and skips the download.
            if (!File(destFile).exists()) {
                Logger.d("FaceGiftQueue", "loadImg 文件不存在,去下载")
                FileDownloader.download(returnUrl, destFile)
            }
            // The script receives the same path relative to the face-gift home, and it starts with
            // a separator.
            val ret = File.separator + folderName + File.separator + maskModel.name + File.separator + dirname
            // If the engine is missing or not running, the result is dropped and the callback is
            // never called.
            if (XEEngineHelper.get() != null && XEEngineHelper.get().isRunning) {
                Logger.d("FaceGiftQueue", "loadImg call. ret = $ret")
                callback.call(ret)
            }
        }
    }


    override fun removeGame(gameId: String) {
        Logger.d("FaceGiftQueue", "lua removeGame")
        scoreListener?.onGameRemoved()
    }

    override fun uploadCurrentScore(score: Int) {
        scoreListener?.onScoreUpdated(score)
    }

    /**
     * A null callback sends upload errors to gameListener.onFailed instead of to the script.
     */
    override fun uploadScore(urlParams: String) {
        Logger.d("FaceGiftQueue", "lua uploadScore(String urlParams) urlParams : $urlParams")
        uploadScore(urlParams, null)
    }

    /**
     * urlParams is expected as {"url": ..., "params": {...}}; if "url" is missing or the text is
     * not valid JSON, the outer catch reports "JSONException" and returns without posting.
     */
    override fun uploadScore(urlParams: String, callback: ScriptBridge.Callback?) {
        Logger.d("FaceGiftQueue", "lua uploadScore(String urlParams, ScriptBridge.Callback callback) urlParams : $urlParams")
        val momoid = giftInfo.userId
        try {
            val urlParamsJo = JSONObject(urlParams)
            val paramsJo = urlParamsJo.optJSONObject("params")

            val apiUrl = urlParamsJo.getString("url")
            if (paramsJo != null) {
                val gameScore = paramsJo.optString("gameScore")
                if (StringUtil.isNotEmpty(gameScore)) {
                    giftInfo.trace("game.score", gameScore)
                }
            }
            try {
                // gameInfoExt is JSON stored as a string inside params: it is parsed, given a
                // "sign" key and written back as a string. A parse failure here is swallowed and
                // the upload goes ahead unsigned.
                if (paramsJo != null) {//添加sign,嵌套一层
                    val gameInfoExt = paramsJo.optString("gameInfoExt")
                    if (!TextUtils.isEmpty(gameInfoExt)) {
                        val gameInfoExtJo = JSONObject(gameInfoExt)
                        val momoId = giftInfo.userId
                        val productId = giftInfo.productId
                        // The show id comes from the script's lowercase "showid" key, not from
                        // this handler's showId field.
                        val showId = paramsJo.optString("showid")
                        val gameScore = paramsJo.optString("gameScore")
                        gameInfoExtJo.putOpt("sign", buildSign(momoId, productId, showId, gameScore))
                        paramsJo.putOpt("gameInfoExt", gameInfoExtJo.toString())
                    }
                }
            } catch (e2: JSONException) {
            }
            try {
                giftInfo.trace("game.api.post", apiUrl)
                // With no params, parseParams("") fails to parse and the request gets a null map.
                RoomUploadGameScoreRequest("/$apiUrl", parseParams(paramsJo?.toString() ?: "")).post(
                    UploadScoreCallback(this, callback, urlParamsJo, momoid, urlParams)
                )
            } catch (e1: JSONException) {
                Logger.d("GiftGame", "JSONException1")
                postGameData(momoid, getTradeNo(giftInfo), "JSONException", giftInfo.effectId, 2)
                giftInfo.trace("game.api.post", "JSONException")
            }
        } catch (e: JSONException) {
            Logger.d("GiftGame", "JSONException1")
            postGameData(momoid, getTradeNo(giftInfo), "JSONException", giftInfo.effectId, 2)
            giftInfo.trace("game.api.post", "JSONException")
            return
        }
    }

    /**
     * Two-stage sign input: for score "120", momoId "u1", productId "p9" and showId "s3",
     * "u1|p9|s3" is hashed and then "120|<hash>" is signed. A null showId is appended as "null".
     */
    private fun buildSign(momoId: String, productId: String, showId: String?, gameScore: String): String? {
        val hashInput = StringBuilder().append(momoId).append('|').append(productId).append('|').append(showId).toString()
        val signInput = StringBuilder().append(gameScore).append('|').append(HashUtil.hash(hashInput)).toString()
        return SignUtil.sign(signInput)
    }

    /**
     * Only top-level keys are kept: nested objects become their JSON text, and JSON null becomes
     * "null". Empty or invalid input returns null.
     */
    private fun parseParams(paramsStr: String): Map<String, String>? {
        try {
            val jo = JSONObject(paramsStr)
            val i = jo.keys()
            var key: String
            var value: Any
            val result: MutableMap<String, String> = HashMap()
            while (i.hasNext()) {
                key = i.next() as String
                value = jo[key]
                result[key] = value.toString()
            }
            return result
        } catch (e: JSONException) {
        }
        return null
    }

    /**
     * giftInfo and the trade number are read from the controller when the response arrives, so if
     * giftInfo is replaced mid-request the report uses the new gift.
     */
    private class UploadScoreCallback(
        private val controller: FaceGiftGameHandler,
        private val callback: ScriptBridge.Callback?,
        private val params: JSONObject,
        private val momoId: String,
        private val urlParams: String
    ) : ResponseCallback<GameUploadScoreEntity?>() {
        /**
         * The script gets the raw response first. Then the original urlParams object is changed in
         * place by adding "response" and is sent as the report.
         */
        override fun onSuccess(response: String, ecode: Int, emsg: String) {
            Logger.d("GiftGame", "apiWithUrlParams onSuccess() 纯字符串回调. res = $response")
            super.onSuccess(response, ecode, emsg)
            if (callback != null) {
                callback.call(response)
            }
            try {
                params.put("response", "成功")
                controller.postGameData(momoId, controller.getTradeNo(controller.giftInfo), params.toString(), controller.giftInfo.effectId, 2)
            } catch (e: JSONException) {
                Logger.e("GiftGame", e)
            }
        }

        /**
         * The script gets {"ec":…,"em":…}, or with no callback the game listener is told the
         * upload failed. In both cases the unmodified urlParams string is reported.
         */
        override fun onError(ec: Int, em: String) {
            super.onError(ec, em)
            try {
                if (callback != null) {
                    callback.call(JSONObject().put("ec", ec).put("em", em).toString())
                } else {
                    controller.gameListener?.onFailed()
                }
                controller.postGameData(momoId, controller.getTradeNo(controller.giftInfo), urlParams, controller.giftInfo.effectId, 2)
            } catch (e: JSONException) {
                // If the error JSON cannot be built, the script still gets a call, with an empty
                // string.
                callback?.call("")
                controller.postGameData(momoId, controller.getTradeNo(controller.giftInfo), urlParams, controller.giftInfo.effectId, 2)
            }
        }
    }

    /**
     * Nothing is reported when urlParams is empty. Every shown caller passes status 2.
     */
    private fun postGameData(momoId: String, tradeNo: String, urlParams: String, effectId: String, status: Int) {
        if (StringUtil.isNotEmpty(urlParams)) {
            RoomProductReportGameDataRequest(roomId, tradeNo, effectId, urlParams, status).post(ReportCallback())
        }
    }

    /**
     * Report failures are ignored; success is left to the base callback.
     */
    private class ReportCallback : ResponseCallback<BaseApiBean?>() {
        override fun onError(ec: Int, em: String) {
        }
    }

    /**
     * The first non-empty source wins: trade_no, then "tradeNo" parsed from effectExt. Malformed
     * effectExt is logged and gives an empty string.
     */
    private fun getTradeNo(info: GiftInfo): String {
        if (!TextUtils.isEmpty(info.trade_no)) {
            return info.trade_no
        } else if (TextUtils.isEmpty(info.effectExt)) {
            return ""
        } else {
            try {
                val jsonObject = JSONObject(info.effectExt)
                return jsonObject.optString("tradeNo", "")
            } catch (e: JSONException) {
                Logger.e("GiftData", e)
            }
        }

        return ""
    }

    /**
     * Returns the mask model without clearing it; throws if maskModel was never assigned.
     */
    fun release(): MaskModel? {
        return maskModel
    }

    /**
     * Later script callbacks still run, but their safe calls skip every listener and push.
     * giftInfo stays referenced.
     */
    fun clear() {
        gameListener = null
        scoreListener = null
        handlerProvider = null
    }

    /**
     * Game-level events: a failed upload without a script callback, and the script asking for user
     * info.
     */
    interface GameListener {
        fun onFailed()
        fun onUserInfoRequested()
    }

    /**
     * Script-driven game removal and live score updates, passed through unchanged.
     */
    interface ScoreListener {
        fun onGameRemoved()
        fun onScoreUpdated(score: Int)
    }

    interface LiveHandlerProvider {
        fun getLiveGameHandler(): LiveGameHandler?
    }
}

/*
 * Reads game fields out of JSON strings with org.json and fastjson. Every function catches its own
 * exceptions, logs them and falls back to an empty string or false, so callers get no parse
 * errors.
 */
package com.talvetra.molive.connect.lsgame.common

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.PlayerListBean
import com.talvetra.molive.foundation.log.Logger
import org.json.JSONObject

object LSGameJsonUtils {
    /**
     * The appInfo sits in a JSON string nested under effectJson, so it is parsed twice:
     * {"effectJson":"{\"appInfo\":\"x\"}"} gives "x", and any failure returns "".
     */
    fun extractAppInfo(input: String?): String? {
        var effectJSONStr: String? = ""
        try {
            // 先获取 effectJson 字符串
            val effectJson = JSONObject(input).getString("effectJson")
            // 再解析 effectJson 中的 appInfo
            effectJSONStr = JSONObject(effectJson).getString("appInfo")
        } catch (e: Exception) {
            Logger.d("LSGameJSONUtils", e.toString())
        }
        Logger.d("LSGameJSONUtils", "effectJSONStr : $effectJSONStr")
        return effectJSONStr
    }

    /**
     * True only when some player's momoid differs from selfId and equals the logged-in account's:
     * list [a, b], selfId "a" and account "b" give true, while a selfId equal to the account id
     * always gives false.
     */
    fun isCurrentUserInList(selfId: String?, attr: String?): Boolean {

        try {
            val jsonObject = JSONObject(attr)

            val userList = JSON.parseArray(jsonObject.getString("resultUserList"),
                    PlayerListBean.PlayerBean::class.java) ?: return false

            for (bean in userList) {
                if (bean.getMomoid() != selfId) {
                    if (bean.getMomoid() == AccountManager.getMomoId()) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            Logger.d("LSGameJSONUtils", e.toString())
        }

        return false
    }

    /**
     * Returns the top-level "lua" string, or "" if it is missing or the input is not JSON.
     */
    fun extractLuaUrl(input: String?): String {
        var luaUrl = ""
        try {
            val effectJson = JSONObject(input).getString("lua")
            luaUrl = effectJson
        } catch (e: Exception) {
            Logger.d("LSGameJSONUtils", e.toString())
        }
        Logger.d("LSGameJSONUtils", "luaUrl : $luaUrl")
        return luaUrl
    }

    /**
     * Picks the first player whose momoid is not the logged-in account's; if there is none, first
     * throws and the catch returns "". getOtherPlayerMomoid uses the same rule.
     */
    fun getOtherPlayerNickName(json: String?): String? {
        try {
            val playList = JSON.parseArray(JSONObject(json).getString("resultUserList"),
                    PlayerListBean.PlayerBean::class.java)
            val playerBean = playList.first { TextUtils.equals(it.momoid, AccountManager.getMomoId()).not() }
            return playerBean.nickName
        } catch (exception: Exception) {
            Logger.d("LSGameJSONUtils", exception.toString())
        }
        return ""
    }

    fun getOtherPlayerMomoid(json: String?): String {
        try {
            val playList = JSON.parseArray(JSONObject(json).getString("resultUserList"),
                    PlayerListBean.PlayerBean::class.java)
            val playerBean = playList.first { TextUtils.equals(it.momoid, AccountManager.getMomoId()).not() }
            return playerBean.momoid
        } catch (exception: Exception) {
            Logger.d("LSGameJSONUtils", exception.toString())
        }
        return ""
    }
}

/*
 * Collects stateless helpers and two shared flags for the guild hall link feature. Most helpers
 * read one field from a conference seat's extJson and return a fixed fallback when the entity, the
 * key or the JSON is missing or malformed, logging parse errors. The self lookups find the current
 * account's seat by momoid, and the link type comes from the entity unless an SEI entry overrides
 * it. Encode sizes are chosen per layout code and orientation, then scaled to the screen width.
 * The dynamic key is fetched asynchronously and handed to a callback.
 */
package com.talvetra.molive.connect.guildhall.common

import android.graphics.Rect
import android.text.TextUtils
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.ResponseCallback
import com.talvetra.molive.api.UpdateChannelKeyRequest
import com.talvetra.molive.api.beans.ChannelKey
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.connect.bean.OnlineMediaPosition.HasBean
import com.talvetra.molive.connect.guildhall.constant.GuildHallModeType
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall2.utils.GuildHallUtils
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.media.publish.PublishSettings
import org.json.JSONException
import org.json.JSONObject

object GuildHallHelper {

    /**
     * Returns the object itself, so Java callers can reach it as an instance.
     */
    val instance: GuildHallHelper
        get() = this

    /**
     * Mutable flag shared by every caller of this singleton.
     */
    var hallEnabled = false

    /** The hall is switching its mode (until its link is online again). */
    var isModeChanging = false

    /**
     * 获取dynamic-key
     */
    @JvmName("requestDynamicKey")
    fun requestDynamicKey(roomId: String, onToken: (dynamicKey: String) -> Unit) {
        // onToken is called only from onSuccess; an error goes to the base callback alone, so
        // onToken is not invoked then.
        UpdateChannelKeyRequest(roomId).postTailSafe(object : ResponseCallback<ChannelKey>() {
            override fun onSuccess(bean: ChannelKey?) {
                super.onSuccess(bean)
                // A null bean, data or key yields an empty string, so onToken always gets a
                // non-null value on success.
                val dynamicKey = bean?.data?.dynamic_key ?: ""
                onToken.invoke(dynamicKey)
                // Logs "***" when a key exists, or null when none, so the key itself never reaches
                // the log.
                Logger.d("UDPPlayer", "动态key: ${bean?.data?.dynamic_key?.let { "***" }}")
            }

            override fun onError(statusCode: Int, errMsg: String) {
                super.onError(statusCode, errMsg)
            }
        })
    }

    /**
     * 是否在大厅上麦范围之内
     */
    fun isInExtendedRange(type: Int): Boolean {
        // Inclusive range: both bounding constants count as in range.
        return type in WindowLayout.CODE_22..WindowLayout.CODE_39
    }

    /**
     * 大厅上卖位置
     */
    fun isHallLinkType(type: Int): Boolean {
        return type in WindowLayout.CODE_22..WindowLayout.CODE_29
    }

    fun isSpecialType(type: Int): Boolean {
        return type == WindowLayout.CODE_22 || type == WindowLayout.CODE_32
    }

    /**
     * 是否是支持进行连麦的麦紧位置
     */
    fun isSupportedLinkType(linkType: Int?): Boolean {
        // Null is rejected before the membership test; otherwise true only for the eleven listed
        // codes, whatever their order.
        return linkType != null && linkType in intArrayOf(
            WindowLayout.CODE_12,
            WindowLayout.CODE_13,
            WindowLayout.CODE_14,
            WindowLayout.CODE_15,
            WindowLayout.CODE_16,

            WindowLayout.CODE_26,
            WindowLayout.CODE_25,
            WindowLayout.CODE_24,
            WindowLayout.CODE_23,
            WindowLayout.CODE_22,

            WindowLayout.CODE_8
        )
    }

    /**
     * 是否连麦模块主持麦
     *
     * @param entity ConferenceItemEntity
     */
    /** The speech layouts (22 to 29): the star's window big, the others beside it. */
    fun isSpeakMode(layoutType: Int): Boolean = isHallLinkType(layoutType)

    /** The mode (the hall state over ten) in which seats can swap with the big window. */
    fun isSwitchMode(mode: Int): Boolean = mode == GuildHallModeType.MODE_VERTICAL

    /** The mode with one host on stage. */
    fun isSingleHostMode(mode: Int): Boolean = mode == GuildHallModeType.MODE_PERFORM

    /** Whether the big seat's video is put back in front after a layout of this mode (one big seat). */
    fun needResetSurface(mode: Int): Boolean = isSingleHostMode(mode) || isSwitchMode(mode)

    /** The seat of the hall's owner (isHost 1 in its extra JSON). */
    fun isOwnerItem(entity: ConferenceItemEntity?): Boolean = entity?.isBattleHost() == true

    /** A star's seat of the link module (linkRole 1), which shows its star light apart. */
    fun inConference(entity: ConferenceItemEntity?): Boolean = isLinkRoleMc(entity)

    @JvmName("isHallMc")
    fun isHallMc(entity: ConferenceItemEntity?): Boolean {
        // A null entity or null extJson becomes an empty string, which skips parsing and returns
        // false.
        val extJson = entity?.extJson ?: ""
        if (!TextUtils.isEmpty(extJson)) {
            try {
                val jsonObject = JSONObject(extJson)
                if (jsonObject.has("isHallMc")) {
                    // A value that can't be read as a boolean throws JSONException, caught below,
                    // so the result is then false.
                    return jsonObject.getBoolean("isHallMc")
                }
            } catch (e: JSONException) {
                Logger.e(e.message)
            }
        }
        return false
    }

    @JvmName("isSelfHallMc")
    fun isSelfHallMc(liveData: DataEntity?): Boolean {
        val list = liveData?.conference_data?.list
        // Matches the current account's momoid; only the first matching seat is checked.
        val find = list?.find { TextUtils.equals(AccountManager.getMomoId(), it.momoid) }
        find?.let {
            return isHallMc(find)
        }
        return false
    }

    @JvmName("hasMember")
    fun hasMember(liveData: DataEntity?, momoid: String?): Boolean {
        val list = liveData?.conference_data?.list
        // A seat counts only with the same momoid and linkRole 1 in its extJson; a viewer seat
        // with that momoid yields false.
        list?.forEach { entity ->
            if (isLinkRoleMc(entity)
                && TextUtils.equals(momoid, entity.momoid)) {
                return true
            }
        }
        return false
    }

    @JvmName("getMultiModeOr")
    fun getMultiModeOr(liveData: DataEntity?, default: Int = WindowLayout.CODE_16): Int {
        val mode = liveData?.conference_data?.multiMode
        // Zero is treated as unset like null, e.g. multiMode 0 returns the default, CODE_16 unless
        // one is passed.
        return if (mode == null || mode == 0) default else mode
    }

    @JvmName("getMultiMode")
    fun getMultiMode(liveData: DataEntity?): Int {
        // Unlike getMultiModeOr, a missing mode comes back as 0.
        return liveData?.conference_data?.multiMode ?: 0
    }

    /**
     * 是否连麦模块主播麦
     *
     * @param entity ConferenceItemEntity
     */
    @JvmName("isLinkRoleMc")
    fun isLinkRoleMc(entity: ConferenceItemEntity?): Boolean {
        val extJson = entity?.extJson ?: ""
        // Stays 0 when the key is missing or the JSON fails to parse, so those cases count as not
        // linkRole 1.
        var index = 0
        if (!TextUtils.isEmpty(extJson)) {
            try {
                val jsonObject = JSONObject(extJson)
                if (jsonObject.has("linkRole")) {
                    index = jsonObject.getInt("linkRole")
                }
            } catch (e: JSONException) {
                Logger.e(e.message)
            }
        }
        return index == 1
    }

    @JvmName("getSelfPositionIndex")
    fun getSelfPositionIndex(data: DataEntity): Int {
        val list = data.conference_data?.list
        list?.find { TextUtils.equals(it.momoid, AccountManager.getMomoId()) }?.let {
            return it.positionIndex
        }
        // -1 means the current user holds no seat, including when the list is null.
        return -1
    }

    /**
     * 返回主播房间id,根据连麦数据里面的extJson
     */
    @JvmName("getRoomId")
    fun getRoomId(entity: ConferenceItemEntity?): String? {
        var roomId: String? = null
        val extJson = entity?.extJson ?: ""
        if (!TextUtils.isEmpty(extJson)) {
            try {
                val jsonObject = JSONObject(extJson)
                if (jsonObject.has("roomid")) {
                    roomId = jsonObject.getString("roomid")
                }
            } catch (e: JSONException) {
                Logger.e(e.message)
            }
        }
        // A missing key, empty extJson and parse errors all end here and are logged before null
        // returns.
        if (roomId == null) {
            Logger.e("GuildHallDataWindow", "[GuildHall]extJson无roomid")
        }
        return roomId
    }

    @JvmName("getSelfVbitRate")
    fun getSelfVbitRate(data: DataEntity): Int {
        val list = data.conference_data?.list
        list?.find { TextUtils.equals(it.momoid, AccountManager.getMomoId()) }?.let {
            return getVbitRate(it)
        }
        return 0
    }

    /**
     * 获取视频码率
     */
    @JvmName("getVbitRate")
    fun getVbitRate(entity: ConferenceItemEntity): Int {
        // The 0 fallback covers a missing key, empty extJson and malformed JSON; getSelfVbitRate
        // also returns 0 when the user has no seat, so callers can't tell these apart.
        if (!TextUtils.isEmpty(entity.extJson)) {
            try {
                val jsonObject = JSONObject(entity.extJson)
                if (jsonObject.has("vbit_rate")) {
                    return jsonObject.getInt("vbit_rate")
                }
            } catch (e: JSONException) {
                Logger.e(e.message)
            }
        }
        return 0
    }

    @JvmName("getDisplayTag")
    fun getDisplayTag(entity: ConferenceItemEntity?): String? {
        var tag: String? = null
        val extJson = entity?.extJson ?: ""

        if (!TextUtils.isEmpty(extJson)) {
            try {
                val jsonObject = JSONObject(extJson)
                if (jsonObject.has("tag")) {
                    tag = jsonObject.getString("tag")
                }
            } catch (e: JSONException) {
                Logger.e(e.message)
            }
        }
        // An empty or missing tag falls back: the hall MC gets "主持", others their seat number,
        // e.g. positionIndex 3 gives "3号". A null entity returns null.
        if (entity != null && TextUtils.isEmpty(tag)) {
            tag = if (isHallMc(entity)) {
                "主持"
            } else {
                "${entity.positionIndex}号"
            }
        }
        return tag
    }

    val typeOne = 1

    val typeTwo = 2

    val typeThree = 3

    @JvmName("resetPublishEffect")
    fun resetPublishEffect() {
        // Loads the settings under this key, blanks the effect id and path, and save persists the
        // change.
        val publishSettings = PublishSettings.obtain("KEY_OWNER_SETTINGS")
        publishSettings.setEffectId("")
        publishSettings.setEffectPath("")
        publishSettings.save()
    }

    @JvmStatic
    @JvmName("resolveSize")
    fun resolveSize(linkType: Int, orientation: Int): Pair<Int, Int> {
        // 根据连麦布局类型和方向返回编码尺寸
        return when {
            // orientation 1 picks the larger size of each of these layouts; any other value picks
            // the smaller one, e.g. CODE_22 gives 864x640 or 265x265.
            linkType == WindowLayout.CODE_26 -> {
                if (orientation == 1) {
                    Pair(576, 426)
                } else {
                    Pair(288, 214)
                }
            }

            linkType == WindowLayout.CODE_25 -> {
                if (orientation == 1) {
                    Pair(432, 640)
                } else {
                    Pair(224, 320)
                }
            }

            linkType == WindowLayout.CODE_24 -> {
                if (orientation == 1) {
                    Pair(528, 640)
                } else {
                    Pair(352, 214)
                }
            }

            linkType == WindowLayout.CODE_23 -> {
                if (orientation == 1) {
                    Pair(528, 640)
                } else {
                    Pair(352, 320)
                }
            }

            linkType == WindowLayout.CODE_22 -> {
                if (orientation == 1) {
                    Pair(864, 640)
                } else {
                    Pair(265, 265)
                }
            }

            // The remaining listed layouts ignore orientation; unlisted codes fall to 288x320.
            linkType == WindowLayout.CODE_16 -> Pair(288, 320)

            linkType == WindowLayout.CODE_15 -> Pair(288, 320)

            linkType == WindowLayout.CODE_14 -> Pair(432, 320)

            linkType == WindowLayout.CODE_13 -> Pair(432, 320)

            linkType == WindowLayout.CODE_12 -> Pair(432, 640)

            else -> Pair(288, 320)
        }
    }

    @JvmStatic
    @JvmName("scaleEncodeSize")
    fun scaleEncodeSize(encodeSize: Pair<Int, Int>): Pair<Int, Int> {
        val screenWidth = ScreenUtils.getScreenWidth()
        // Width scales by screen width over 864, e.g. screen 1080 and encode (432, 640) give 540.
        // Height uses 640 as its base, so 640 maps to about 920 on that screen before toInt
        // truncates.
        val collectW = encodeSize.first * screenWidth / 864f
        val collectH = screenWidth * 0.8518518f * encodeSize.second / 640f
        return Pair(collectW.toInt(), collectH.toInt())
    }

    @JvmStatic
    @JvmName("scaleEncodeSizeWide")
    fun scaleEncodeSizeWide(encodeSize: Pair<Int, Int>): Pair<Int, Int> {
        val screenWidth = ScreenUtils.getScreenWidth()
        val collectW = encodeSize.first * screenWidth / 864f
        // Same as scaleEncodeSize but height divides by 736, so the same input gets a shorter
        // height: 640 maps to about 800 on a 1080 screen.
        val collectH = screenWidth * 0.8518518f * encodeSize.second / 736f
        return Pair(collectW.toInt(), collectH.toInt())
    }

    fun getVideoRect(
        layoutTop: Int,
        layoutHeight: Int,
        bottomMargin: Float
    ): Rect {
        val mScreenWidth = ScreenUtils.getScreenWidth()
        var mFullWidth = mScreenWidth
        // On a fold screen the fold width replaces the plain screen width for both the rect's
        // width and its fallback height.
        if (LiveSettingsConfig.isFoldScreen()) {
            mFullWidth = ScreenUtils.getFoldScreenWidth()
        }
        val top = layoutTop + GuildHallUtils.dpToPx(0.259375f)
        val bottom = (mFullWidth * bottomMargin).toInt()
        // A layoutHeight of 0 makes the height width times bottomMargin, e.g. 1080 x 0.75 = 810.
        return if (layoutHeight != 0) {
            Rect(0, top, mFullWidth - 0, top + layoutHeight)
        } else {
            Rect(0, top, mFullWidth - 0, top + bottom)
        }
    }

    fun getLinkType(userSeiMap: Map<String, HasBean>, find: ConferenceItemEntity): Int {
        // Starts from the entity's own link type, or 1 when that is null.
        var linkType = GuildHallUtils.getEntityLinkType(find) ?: 1
        Logger.i(
            "GuildHallDataWindow",
            "linkType : ${find.momoid} --- userSeiMap[find.agora_momoid]?.linkType : ${userSeiMap[find.agora_momoid]?.linkType}"
                    + " --- linkType : $linkType"
        )
        // An SEI entry keyed by agora_momoid overrides it, unless that entry's linkType is null.
        userSeiMap[find.agora_momoid]?.let {
            linkType = it.linkType ?: linkType
        }
        return linkType
    }

    /** A hall battle (the profile's guildHallPKType) is on. */
    fun isHallBattleType(type: Int): Boolean = type == 1

    /** A viewer linked in (link type 3) rather than a star. */
    fun isAudienceLink(entity: ConferenceItemEntity?): Boolean = entity?.linkType == 3

    /** The user of this momoid is linked in as a viewer. */
    fun isAudienceOnline(liveData: DataEntity?, momoid: String?): Boolean =
        liveData?.conference_data?.list?.any { TextUtils.equals(it.momoid, momoid) && isAudienceLink(it) } == true
}

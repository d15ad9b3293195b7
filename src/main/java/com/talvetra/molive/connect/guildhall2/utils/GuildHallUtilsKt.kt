/*
 * Shared helpers for the second guild-hall connect mode. They size the hall window from a screen
 * rectangle clipped to a fixed height-to-width ratio, and they reach into full-time master and
 * slaver templates to reset pushers or update tokens. They also read room profile and conference
 * data to decide link, PK and mode types, and turn conference items or battle-link protos into
 * encode configs, trace maps or conference entities. Many functions accept null receivers or
 * arguments and return null, false, an empty list or an empty JSONObject. Extension fields travel
 * in the extJson string: toConferenceItems writes the encode keys that buildEncodeConfig and
 * buildVisualEncodeConfig later read through parseJsonSafe.
 */
@file:JvmName("GuildHallUtilsKt")

package com.talvetra.molive.connect.guildhall2.utils

import android.content.DialogInterface
import android.graphics.Rect
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.beans.FulltimeEncodeConfig
import com.talvetra.molive.api.beans.RoomProfile
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.common.config.AppFeatureConfig
import com.talvetra.molive.common.encode.EncodeSizeHelper
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.common.utils.ErrorReporter
import com.talvetra.molive.connect.util.ConnectUtils
import com.talvetra.molive.connect.guildhall.common.parseExtJson
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.connect.guildhall.layout.WindowLayout
import com.talvetra.molive.connect.guildhall2.GuildHallWindowView2
import com.talvetra.molive.connect.guildhall2.common.state.ConferenceViewModel
import com.talvetra.molive.connect.guildhall2.common.state.GuildHallPkViewModel
import com.talvetra.molive.connect.window.WindowContainerView
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.ToastUtils
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import com.talvetra.molive.gui.common.view.dialog.ConfirmDialog2
import android.app.AlertDialog
import com.talvetra.molive.impb.bean.DownProtos
import com.talvetra.molive.livesdk.template.fulltime.master.FullTimeTemplate
import com.talvetra.molive.livesdk.template.fulltime.master.sdk.FulltimeMasterSdk
import com.talvetra.molive.livesdk.template.fulltime.slaver.FullTimeSlaverTemplate
import com.talvetra.molive.mediasdk.data.MediaSdkChainData
import com.talvetra.molive.media.ext.model.TypeConstant
import com.talvetra.molive.media.ext.push.fulltime.FullTimePusher
import com.talvetra.molive.media.sdk.player.IRTCBroadcaster
import com.talvetra.molive.statistic.trace.helper.TraceHelper
import com.talvetra.molive.statistic.trace.model.TraceModel
import org.json.JSONException
import org.json.JSONObject

/**
 * Scales the height from getScreenRectFull by 0.259375 and truncates it. On a 1080x2400 screen the
 * rectangle is 1963 high, which gives 509.
 */
internal fun getHallHeight(ratio: Float = 0.259375F): Int {
    val screenRect =
        if (LiveSettingsConfig.isGuildHallRect()) getScreenRectFull() else getScreenRectFull()
    val smallHeight = (screenRect.height() * 0.259375F).toInt()
    return smallHeight
}

/**
 * With the guild-hall rect setting on, the size is a fixed 170 dp converted to pixels. Otherwise
 * it is the same scaled height that getHallHeight computes.
 */
internal fun getHallSize(ratio: Float = 0.259375F): Int {
    val smallSize =
        if (LiveSettingsConfig.isGuildHallRect()) ScreenUtils.dpToPx(170F) else
            (getScreenRectFull().height() * 0.259375F).toInt()
    return smallSize
}

/**
 * Builds the rectangle given to the container as its virtual SEI rect. If the screen is taller
 * than 1.8181819 times its width, the rectangle is cut from the top at that ratio. Otherwise a
 * rectangle of that ratio is centred vertically. On 1080x1800, rectHeight is 1963 and rectTop is
 * (1800-1963)/2 = -81, so the rectangle extends past both edges.
 */
private fun getScreenRective(): Rect {
    val screenWidth = ScreenUtils.getScreenWidth()
    val screenHeight = ScreenUtils.getScreenHeight()
    val realRatio = 1.8181819F
    val screenRatio = screenHeight.toFloat() / screenWidth
    return if (screenRatio > realRatio) {
        val cutHeight = (screenWidth * realRatio).toInt()
        Rect(0, 0, screenWidth, cutHeight)
    } else {
        val cutRect = Rect()
        cutRect.set(0, 0, screenWidth, screenHeight)

        val rectHeight = (cutRect.width() * realRatio).toInt()
        val rectTop = (cutRect.height() - rectHeight) / 2
        val rectBottom = rectTop + rectHeight
        Rect(0, rectTop, cutRect.width(), rectBottom)
    }
}

/**
 * Clips tall screens the same way as getScreenRective, but shorter screens keep their full size.
 * For example, 1080x2400 gives 1080x1963, while 1080x1800 stays 1080x1800.
 */
private fun getScreenRectFull(): Rect {
    val screenWidth = ScreenUtils.getScreenWidth()
    val screenHeight = ScreenUtils.getScreenHeight()
    val realRatio = 1.8181819F
    val screenRatio = screenHeight.toFloat() / screenWidth
    return if (screenRatio > realRatio) {
        val cutHeight = (screenWidth * realRatio).toInt()
        Rect(0, 0, screenWidth, cutHeight)
    } else {
        Rect(0, 0, screenWidth, screenHeight)
    }
}

/**
 * The SEI rect and the container height come from different rectangles, so on short screens they
 * differ. A null view leaves both unchanged.
 */
internal fun resizeWindowContainer(view: WindowContainerView?) {
    view?.setVirtualSeiRect(getScreenRective())
    view?.layoutParams?.height = getScreenRectFull().height()
}

/**
 * Returns the master pusher only when it is a FullTimePusher. A null template, a null publisher or
 * any other pusher type gives null.
 */
internal fun FullTimeTemplate?.getFullTimePusher(): FullTimePusher? {
    val pusher = this?.getPublisher()?.getPusher()
    return if (pusher is FullTimePusher) pusher else null
}

/**
 * A new provider is built on each call. The view models it returns are kept in the activity's
 * store, so getPkViewModel and getConferenceViewModel hand every caller the same instances.
 */
internal fun ILiveActivity?.getViewModelProvider(): ViewModelProvider? {
    return if (this?.nomalActivity is ViewModelStoreOwner) {
        ViewModelProvider(this.nomalActivity as ViewModelStoreOwner)
    } else null
}

internal fun resetMasterPusher(fullTimeTemplate: FullTimeTemplate?) {
    val pusher = fullTimeTemplate?.getPublisher()?.getPusher() ?: return
    pusher.reset()
}

/**
 * Passes the id, link type and token to whatever pusher the master holds, without the
 * FullTimePusher check that getFullTimePusher makes. A break anywhere in the chain returns
 * silently.
 */
internal fun updateMasterPushToken(
    fullTimeTemplate: FullTimeTemplate?,
    momoId: Long,
    linkType: Int,
    token: String
) {
    val pusher = fullTimeTemplate?.getPublisher()?.getPusher() ?: return
    pusher.updateToken(momoId, linkType, token)
}

/**
 * Reads linkType from the parsed extension JSON. optInt gives 0 when the key is absent, and the
 * result is null only when parseExtJson yields null.
 */
internal fun RoomProfileLink.DataEntity.ConferenceItemEntity?.getExtLinkType(): Int? {
    return parseExtJson(this)?.optInt("linkType")
}

/**
 * Finds the conference item in the profile link through EncodeSizeHelper. A missing activity, live
 * data or profile link gives null.
 */
internal fun ILiveActivity?.getConferenceLinkType(): Int? {
    val profileLink = this?.liveData?.profileLink
    val item = if (profileLink != null) EncodeSizeHelper.findConferenceItem(profileLink) else null
    return item.getExtLinkType()
}

/**
 * Uses the receiver string as the trace key and records value under trace type 13.
 */
internal fun String.traceBigBoard(value: String) {
    val traceModel = TraceModel().addStrValue(value)
    TraceHelper.getInstance().trace(
        13, this, traceModel
    )
}

/**
 * True when either the extension JSON or the item's own linkType field equals 3, so a 3 in either
 * place is enough.
 */
internal fun isLinkTypeThree(item: RoomProfileLink.DataEntity.ConferenceItemEntity?): Boolean {
    return item.getExtLinkType() == 3 || item?.linkType == 3
}

/**
 * A null profile gives false, because null never equals 1 or 2.
 */
internal fun RoomProfile.DataEntity?.isFulltimeMode() =
    this?.fulltime_mode == 2 || this?.fulltime_mode == 1

internal fun RoomProfile.DataEntity?.isHallRtype() = this?.rtype == 0 || this?.rtype == 14

/**
 * 公会大厅pk类型
 */
internal fun RoomProfile.DataEntity?.isGuildHallPkType() = this?.guildHallPKType == 1

/**
 * Unlike isGuildHallPkType, reads hallPKType from the item's extension JSON. Missing or malformed
 * JSON yields 0 and so false.
 */
internal fun RoomProfileLink.DataEntity.ConferenceItemEntity?.isHallPkType(): Boolean {
    val result = parseJsonSafe(this?.extJson).optInt("hallPKType")
    return result == 1
}

/**
 * A null entity or null conference data counts as changed, since null differs from any int mode.
 */
internal fun RoomProfileLink.DataEntity?.isMultiModeChanged(mode: Int): Boolean =
    this?.conference_data?.multiMode != mode

internal fun isTypeOne(type: Int) = type == 1

internal fun isTypeZero(type: Int) = type == 0

internal fun isTypeTwo(type: Int) = type == 2

/**
 * Ready means the PK view model's muted flag is true. A missing activity or view model gives
 * false.
 */
internal fun ILiveActivity?.isGuildHallStateReady(): Boolean {
    val viewModel = getPkViewModel()
    return viewModel?.muted == true
}

/**
 * Compares momoids position by position. A null on either side or a size difference counts as
 * changed, and other fields such as score or mute state are ignored. For example, [a,b] against
 * [b,a] is changed, while [a,b] against [a,b] is not.
 */
internal fun isConferenceChanged(
    datum: RoomProfileLink.DataEntity?,
    conference: List<RoomProfileLink.DataEntity.ConferenceItemEntity>?
): Boolean {
    val configList = datum.getConferenceItems() ?: return true
    val list = conference ?: return true
    if (configList.size != list.size) return true
    for ((index, value) in configList.withIndex()) {
        if (!TextUtils.equals(value.momoid, list[index].momoid)) {
            return true
        }
    }
    return false
}

/**
 * If mc is null or empty, the stored conference list itself is returned. If only the list is
 * empty, mc itself is returned. Callers therefore share those lists rather than receiving copies.
 */
internal fun RoomProfileLink.DataEntity?.getConferenceItems(): List<RoomProfileLink.DataEntity.ConferenceItemEntity>? {
    val conferenceData = this?.conference_data
    val list: MutableList<RoomProfileLink.DataEntity.ConferenceItemEntity>? =
        conferenceData?.list
    val mc = conferenceData?.mc

    if (mc == null || mc.isEmpty()) {
        return list
    } else if (list == null || list.isEmpty()) {
        return mc
    }

    // The merged result is a new list: the conference list, then mc.
    return list + mc
}

/**
 * Shows a connect-failure dialog whose two listeners first log the click through the auto tracker,
 * then run quitCallback or reconnectCallback. The dialog is returned to the caller.
 */
internal fun showConnectFailDialog(
    activity: ILiveActivity?,
    quitCallback: () -> Unit,
    reconnectCallback: () -> Unit
): AlertDialog {
    val liveContext = activity?.liveContext
    val confirmDialog = ConfirmDialog2.create(
        liveContext,
        "连线失败", "由于你的网络问题，连线异常导致未能连入多人互动模式",
        "返回个人直播间", "尝试重连",
        { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog as DialogInterface?, which)
            quitCallback.invoke()
        },
        { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog as DialogInterface?, which)
            reconnectCallback.invoke()
        }
    )

    // With both flags off, neither a touch outside nor the back key dismisses the dialog.
    confirmDialog.setCanceledOnTouchOutside(false)
    confirmDialog.setCancelable(false)
    confirmDialog.show()

    return confirmDialog
}

/**
 * Follows the same pattern for ending a PK early. The listener paired with the first button text
 * runs quitCallback, and the second runs reconnectCallback. Unlike showConnectFailDialog, nothing
 * is returned.
 */
internal fun showPkEndDialog(
    activity: ILiveActivity?,
    quitCallback: () -> Unit,
    reconnectCallback: () -> Unit
) {
    val liveContext = activity?.liveContext
    val exitConfirmDialog = ConfirmDialog2.create(
        liveContext,
        "提前结束 pk", "提前结束超过5次，当天暂时无法发起随机匹配PK。",
        "取消", "结束",
        { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog as DialogInterface?, which)
            quitCallback.invoke()
        },
        { dialog, which ->
            MomoAutoTrackerHelper.trackDialog(dialog as DialogInterface?, which)
            reconnectCallback.invoke()
        }
    )

    exitConfirmDialog.setCanceledOnTouchOutside(false)
    exitConfirmDialog.setCancelable(false)
    exitConfirmDialog.show()
}

/**
 * Returns null for a null item or empty extension JSON. A zero vbit_rate, or a non-positive width
 * or height, is reported to ErrorReporter and returns null. Valid sizes are scaled by encodeRatio
 * and normalized by EncodeSizeHelper. GuildHallHelper then scales the normalized pair into the
 * visual size.
 */
internal fun RoomProfileLink.DataEntity.ConferenceItemEntity?.buildVisualEncodeConfig(): FulltimeEncodeConfig? {
    if (this == null) {
        return null
    }
    if (TextUtils.isEmpty(this.extJson)) {
        return null
    }
    val json = parseJsonSafe(this.extJson)
    val vBitRate = json.optInt("vbit_rate")
    if (vBitRate == 0) {
        ErrorReporter.report("vBitRate = 0".run { mutableMapOf("errInfo" to this) })
        return null
    }
    val encodeWidth = json.optInt("encodeWidth")
    val encodeHeight = json.optInt("encodeHeight")
    if (encodeWidth > 0 && encodeHeight > 0) {
        // optDouble gives NaN for a missing key, and NaN > 0.0 is false, so an absent or
        // non-positive ratio falls back to 1.0. For example, 360x640 with ratio 1.5 becomes
        // 540x960 before normalizing.
        val ratio = if (json.optDouble("encodeRatio") > 0.0) json.optDouble("encodeRatio") else 1.0
        val encodeSize = EncodeSizeHelper.normalize(
            Pair((encodeWidth * ratio).toInt(), (encodeHeight * ratio).toInt())
        )
        val visualSize = GuildHallHelper.scaleEncodeSize(encodeSize)
        return FulltimeEncodeConfig().apply {
            vbit_rate = vBitRate
            setEncodeWidth(encodeSize.first)
            setEncodeHeight(encodeSize.second)
            setVisualWidth(visualSize.first)
            setVisualHeight(visualSize.second)
        }
    }
    ErrorReporter.report("encodeWidth: $encodeWidth, encodeHeight: $encodeHeight".run {
        mutableMapOf("errInfo" to this)
    })
    return null
}

/**
 * Here encodeRatio is applied before the size check, so a dimension scaled by a ratio below 1 can
 * truncate to 0 and be rejected: 1 times 0.5 becomes 0. A null item or empty JSON returns null
 * without any report.
 */
internal fun RoomProfileLink.DataEntity.ConferenceItemEntity?.buildEncodeConfig(): FulltimeEncodeConfig? {
    var config: FulltimeEncodeConfig? = null
    if (!TextUtils.isEmpty(this?.extJson)) {
        val extJson = parseJsonSafe(this?.extJson)
        var vBitRate = extJson.optInt("vbit_rate")
        var encodeWidth = extJson.optInt("encodeWidth")
        var encodeHeight = extJson.optInt("encodeHeight")
        val ratio = extJson.optDouble("encodeRatio")
        // A missing encodeRatio is NaN and fails this test, so the sizes stay unscaled.
        if (ratio > 0) {
            encodeWidth = (encodeWidth * ratio).toInt()
            encodeHeight = (encodeHeight * ratio).toInt()
        }
        if (vBitRate == 0) {
            ErrorReporter.report("vBitRate = 0".run { mutableMapOf("errInfo" to this) })
            return null
        }

        val encodeSize = Pair(encodeWidth, encodeHeight)
        if (encodeWidth <= 0 || encodeHeight <= 0) {
            ErrorReporter.report("encodeWidth: $encodeWidth, encodeHeight: $encodeHeight".run {
                mutableMapOf("errInfo" to this)
            })
            return null
        }

        val pair = EncodeSizeHelper.normalize(encodeSize)
        config = FulltimeEncodeConfig().apply {
            vbit_rate = vBitRate
            setEncodeWidth(pair.first)
            setEncodeHeight(pair.second)
        }
    }

    return config
}

/**
 * Walks the sparse array in ascending key order and skips windows whose data is null. A null array
 * yields an empty list.
 */
internal fun SparseArray<GuildHallWindowView2>?.getLinkMaps(): List<Map<String, String>> {
    val list = mutableListOf<Map<String, String>>()
    if (this == null) {
        return list
    }
    val length = this.size()
    for (i in 0 until length) {
        val get = this.valueAt(i)
        val data = get?.windowData as RoomProfileLink.DataEntity.ConferenceItemEntity? ?: continue

        val item = mutableMapOf<String, String>().apply {
            this["momoId"] = data.momoid.orEmpty()
            this["encryptId"] = data.agora_momoid.orEmpty()
            this["thumbs"] = data.score.toString()
            val muteType = data.mute_type
            // muteType is reduced to "1" or "0" through ConnectUtils.isMuted, whereas toBattleMaps
            // writes the raw mute type.
            if (ConnectUtils.isMuted(muteType)) {
                this["muteType"] = "1"
            } else {
                this["muteType"] = "0"
            }
            this["positionIndex"] = data.positionIndex.toString()
            this["fromRoomId"] = data.roomid.orEmpty()
        }

        list.add(item)
    }

    return list
}

/**
 * Produces the same keys as getLinkMaps, taken from battle-link protos in list order. A null list
 * gives an empty result.
 */
internal fun List<DownProtos.HallBattleLink>?.toBattleMaps(): List<Map<String, String>> {
    val list = mutableListOf<Map<String, String>>()
    this?.forEach {
        val item = mutableMapOf<String, String>().apply {
            this["momoId"] = it.momoid.orEmpty()
            this["encryptId"] = it.encryptId.orEmpty()
            this["thumbs"] = it.thumbs.toString()
            this["muteType"] = it.muteType.toString()
            this["positionIndex"] = it.positionIndex.toString()
            this["fromRoomId"] = it.roomId.orEmpty()
        }

        list.add(item)
    }

    return list
}

/**
 * Both this check and isGuildHallPk read the live data's profile. A missing activity, live data or
 * profile gives false.
 */
internal fun isCustomMode(activity: ILiveActivity?): Boolean {
    val profile = activity?.getLiveData()?.profile
    return profile != null && profile.custom_mode == 1
}

internal fun isGuildHallPk(activity: ILiveActivity?): Boolean {
    val profile = activity?.getLiveData()?.profile
    return profile != null && profile.guildHallPKType == 1
}

/**
 * A null or empty string, or a JSONException, yields a new empty JSONObject. Callers' optInt and
 * optDouble reads then fall back to their defaults.
 */
internal fun parseJsonSafe(json: String?): JSONObject {
    if (TextUtils.isEmpty(json)) {
        return JSONObject()
    }
    return try {
        JSONObject(json ?: "")
    } catch (e: JSONException) {
        Logger.d(e.message)
        JSONObject()
    }
}

/**
 * Does nothing for a null state. Otherwise it reports the state and info as a guildHall event on a
 * type-13 trace under the current trace id.
 */
internal fun reportCrossRoomState(crossRoomState: String?, info: String) {
    if (crossRoomState == null) return
    val map = hashMapOf("crossRoomState" to crossRoomState)
    map["info"] = info
    TraceHelper.getInstance().obtainTrace(
        13,
        TraceHelper.getInstance().getTraceId(),
        ""
    ).report("guildHall", map, false)
}

/**
 * This function and getConferenceViewModel return the activity-scoped instance. They give null
 * when the activity is null or not a ViewModelStoreOwner.
 */
internal fun ILiveActivity?.getPkViewModel(): GuildHallPkViewModel? {
    if (this == null) {
        return null
    }
    return getViewModelProvider()?.get(GuildHallPkViewModel::class.java)
}

internal fun ILiveActivity?.getConferenceViewModel(): ConferenceViewModel? {
    if (this == null) {
        return null
    }
    return getViewModelProvider()?.get(ConferenceViewModel::class.java)
}

/**
 * Converts protos to conference entities in list order. Fields with a direct counterpart are
 * copied. The rest, such as bit rate, hall id, window geometry, encode size and ratio, and flags,
 * go into the proto's extJson and overwrite keys of the same name.
 */
internal fun List<DownProtos.HallBattleLink>?.toConferenceItems(): List<RoomProfileLink.DataEntity.ConferenceItemEntity> {
    val items = mutableListOf<RoomProfileLink.DataEntity.ConferenceItemEntity>()
    this?.forEach {
        val item = RoomProfileLink.DataEntity.ConferenceItemEntity().apply {
            this.momoid = it.momoid
            this.agora_momoid = it.encryptId
            this.avatar = it.avatar
            this.nickname = it.name
            this.score = it.thumbs
            this.roomid = it.roomId
            this.mute_type = it.muteType
            this.positionIndex = it.positionIndex
            this.agora_momoid = it.encryptId
            this.setLinkType(it.linkType)

            val extJsonStr: String = it.extJson
            // A blank or malformed extJson starts from an empty object, so a bad string does not
            // stop the conversion.
            val extJson = try {
                if (TextUtils.isEmpty(extJsonStr)) JSONObject() else JSONObject(extJsonStr)
            } catch (e: Exception) {
                JSONObject()
            }
            extJson.put("vbit_rate", it.vbitRate)
            extJson.put("hallId", it.hallId)
            extJson.put("windowX", it.windowX)
            extJson.put("windowY", it.windowY)
            extJson.put("windowW", it.windowW)
            extJson.put("windowH", it.windowH)
            extJson.put("encodeWidth", it.encodeWidth)
            extJson.put("encodeHeight", it.encodeHeight)
            extJson.put("connected", it.connected)
            extJson.put("isHost", it.isHost)
            extJson.put("muteType", it.muteType)
            extJson.put("encodeRatio", it.encodeRatio)

            this.extJson = extJson.toString()
        }

        items.add(item)
    }

    return items
}

/**
 * Both pairs must be non-null, so two nulls compare as different.
 */
internal fun Pair<Int, Int>?.isSameSize(size2: Pair<Int, Int>?): Boolean {
    return this != null && size2 != null && this.first == size2.first && this.second == size2.second
}

internal fun Int?.orDefaultCode(): Int {
    return this ?: WindowLayout.DEFAULT_TYPE
}

/**
 * This function and setRtcBroadcasterValue do nothing when the template is null or its player is
 * not an IRTCBroadcaster.
 */
internal fun setRtcBroadcasterParams(template: FullTimeSlaverTemplate?, uid: Long, i: Int, token: String) {
    template.getRtcBroadcaster()?.updateToken(uid, i, token)
}

internal fun setRtcBroadcasterValue(template: FullTimeSlaverTemplate?, uid: Long) {
    template.getRtcBroadcaster()?.setUid(uid)
}

/**
 * Returns the slaver publisher's player only when it implements IRTCBroadcaster.
 */
internal fun FullTimeSlaverTemplate?.getRtcBroadcaster(): IRTCBroadcaster? {
    if (this == null) {
        return null
    }
    val player = getPublisher()?.getPlayer()
    return if (player is IRTCBroadcaster) player else null
}

/**
 * Shows the toast only for a non-empty message, and only when AppFeatureConfig enables toasts.
 */
internal fun showToastIfEnabled(str: String?) {
    if (TextUtils.isEmpty(str)) return
    if (!AppFeatureConfig.isToastEnabled()) {
        return
    }

    ToastUtils.show(str)
}

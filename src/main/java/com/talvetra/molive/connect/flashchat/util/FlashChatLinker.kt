/*
 * Turns a room's conference data, its mc and list entries, into layout and window data for
 * link-mic seats. findLinkerByUid searches both entry lists. genFlashChatLinkSeatConverter
 * collects each entry's window into a LayoutParamsBuilder, and buildSeatConverter builds a seat
 * converter from it. The SEI, offline and updateLinkers paths each map every entry to an
 * FtpAlAudioWindowData, copying profile fields and the extJson that parseExtData parses, but each
 * path picks the link type its own way. Small helpers read canvas size, position and type from a
 * PublishView's linkMicParameters, with 0 or -1 when anything is missing.
 */
package com.talvetra.molive.connect.flashchat.util

import android.text.TextUtils
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.LinkerExtData
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.extension.extObj
import com.talvetra.molive.connect.bean.OnlineMediaPosition.HasBean
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.kotlin.extern.StringUtils
import com.talvetra.molive.foundation.util.json.JsonParser2
import com.talvetra.molive.livesdk.layouter.data.LayoutParamsBuilder
import com.talvetra.molive.livesdk.layouter.data.LinkSeatConverter
import com.talvetra.molive.livesdk.layouter.data.LinkLayoutParams.LayoutMode
import com.talvetra.molive.livesdk.layouter.listener.LayoutListener
import com.talvetra.molive.livesdk.room.LiveRoomHolder
import com.talvetra.molive.media.publish.PublishView
import com.talvetra.molive.social.live.component.ftpalaudio.data.FtpAlAudioWindowData

/**
 * 闪聊链接(链接解析、链接相关实体)
 */
fun findLinkerByUid(dataEntity: DataEntity?, uid: String): ConferenceItemEntity? {
    // List entries are checked before mc entries, so a uid present in both resolves to its list
    // entry; null data or no match returns null.
    dataEntity?.conference_data?.let {
        it.list?.forEach { linkerIt ->
            if (linkerIt != null && TextUtils.equals(linkerIt.momoid, uid)) {
                return linkerIt
            }
        }
        it.mc?.forEach { linkerIt ->
            if (linkerIt != null && TextUtils.equals(linkerIt.momoid, uid)) {
                return linkerIt
            }
        }
    }
    return null
}

//为LayouterParamBuilder构建座位信息
fun DataEntity.genFlashChatLinkSeatConverter(): LayoutParamsBuilder? {
    val builder = LayoutParamsBuilder()
    builder.layoutMode = LayoutMode.Rect
    // The builder uses Rect mode and the canvas from extObj, falling back to 704 by 1280 for a
    // missing dimension.
    builder.canvasWidth = extObj?.canvasWidth ?: 704
    builder.canvasHeight = extObj?.canvasHeight ?: 1280
    // Null conference data, or an empty mc or list, yields no builder at all.
    if ((conference_data
            ?: return null).mc.isEmpty()
        || (conference_data ?: return null).list.isEmpty()
    ) {
        //MC和list都不能为空,且windows有效
        return null
    }
    val ids = HashMap<String?, String?>()
    conference_data?.mc?.forEach { linkerIt ->
        val uid = linkerIt.agora_momoid
        if (uid != null) {
            ids[uid] = uid
        }
        // Windows are added for mc entries first and then for list entries; an entry without a
        // window adds nothing.
        linkerIt.window?.let { wl ->
            builder.addWindow(wl.getWindowX().toInt(), wl.getWindowY().toInt(), wl.getWindowW().toInt(), wl.getWindowH().toInt())
        }
    }
    conference_data?.list?.forEach { linkerIt ->
        val uid = linkerIt.agora_momoid
        if (uid != null) {
            ids[uid] = uid
        }
        linkerIt.window?.let { wl ->
            builder.addWindow(wl.getWindowX().toInt(), wl.getWindowY().toInt(), wl.getWindowW().toInt(), wl.getWindowH().toInt())
        }
    }
    // Returns null when no entry had a window, so callers only receive a builder holding at least
    // one window.
    return if (conference_data?.list == null || builder.windows == null || builder.windows.size == 0) {
        null
    } else builder
}

//新链接 - 用于SEI下发,转成底层SEI识别的格式
fun DataEntity.getFlashChatSeiLinkerItem(userMap: MutableMap<String?, HasBean?>): MutableList<FtpAlAudioWindowData?>? {
    val items: MutableList<FtpAlAudioWindowData?> = ArrayList()
    val linkers: MutableList<ConferenceItemEntity> = ArrayList()
    // mc entries go ahead of list entries, the same order genFlashChatLinkSeatConverter uses for
    // windows.
    conference_data?.mc?.let { linkers.addAll(it) }
    conference_data?.list?.let { linkers.addAll(it) }
    for (linkerIt in linkers) {
        val extObj: LinkerExtData? = parseExtData(linkerIt)
        val item = FtpAlAudioWindowData(linkerIt.positionIndex, linkerIt.momoid, linkerIt.agora_momoid)
        item.setAvatar(linkerIt.avatar)
        item.setName(linkerIt.name)
        item.setMuteType(linkerIt.mute_type)
        item.setCityName(linkerIt.cityName)
        item.setScore(linkerIt.score)
        // A linker missing from userMap, or present with a null linkType, defaults to link type 2.
        val linkerType = userMap[linkerIt.agora_momoid]?.linkType ?: 2
        item.setLinkType(linkerType)
        item.setExtData(extObj)
        items.add(item)
    }
    return items
}

/**
 * Returns (0, 0) when the view or its linkMicParameters is null; a single missing width or height
 * becomes 0 on its own.
 */
fun getLinkMicCanvasSize(publishView: PublishView?): Pair<Int, Int> {
    return if (publishView == null || publishView.linkMicParameters == null) {
        Pair(0, 0)
    } else Pair(
        publishView.linkMicParameters?.canvasWidth ?: 0,
        publishView.linkMicParameters?.canvasHeight ?: 0
    )
}

fun updateLinkers(
    userMap: Map<String?, HasBean?>,
    linkers: List<ConferenceItemEntity>?,
    oldLinkers: List<FtpAlAudioWindowData>,
    linkerLayouter: BaseLinkLayouter?,
    iViewProxy: LayoutListener<LiveRoomHolder?>?,
    callback: (List<FtpAlAudioWindowData>) -> Unit,
) {
    // The link type prefers the userMap value for the entry's agora id and falls back to the
    // entry's own linkType, unlike the SEI path's fixed default of 2.
    val datas = linkers?.map {
        val extObj: LinkerExtData? = parseExtData(it)
        val data = FtpAlAudioWindowData(it.positionIndex, it.momoid, it.agora_momoid)
        data.setAvatar(it.avatar)
        data.setName(it.name)
        data.setMuteType(it.mute_type)
        data.setCityName(it.cityName)
        data.setScore(it.score)
        data.setLinkType(getLinkType(it, userMap))
        data.setSlaveLive(it.slave_live)
        data.setExtData(extObj)
        return@map data
    }
    // A null linker list still invokes the callback, with an empty list.
    val result = datas ?: listOf<FtpAlAudioWindowData>()
    callback(result)
}

// 麦位信息：由连麦资料构建布局器的座位
fun buildSeatConverter(entity: DataEntity): LinkSeatConverter? = entity.genFlashChatLinkSeatConverter()?.build()

//获取自己线下的数据
fun DataEntity.getFlashChatSelfOfflineLinkers(): MutableList<FtpAlAudioWindowData?>? {
    val items: MutableList<FtpAlAudioWindowData?> = ArrayList()
    val linkers: MutableList<ConferenceItemEntity> = ArrayList()
    conference_data?.mc?.let { linkers.addAll(it) }
    // The current account's list entry is blanked in place, which changes the DataEntity the
    // caller passed in for any later reader; mc entries are copied unchanged.
    conference_data?.list?.let { list ->
        for (linkerIt in list) {
            if (TextUtils.equals(linkerIt.momoid, AccountManager.getMomoId())) {
                linkerIt.momoid = ""
                linkerIt.avatar = ""
                linkerIt.cityName = ""
                linkerIt.nickname = ""
                linkerIt.agora_momoid = ""
                linkerIt.linkType = 0
            }
            linkers.add(linkerIt)
        }
    }
    for (linkerIt in linkers) {
        val extObj: LinkerExtData? = parseExtData(linkerIt)
        val item = FtpAlAudioWindowData(linkerIt.positionIndex, linkerIt.momoid, linkerIt.agora_momoid)
        item.setAvatar(linkerIt.avatar)
        item.setName(linkerIt.name)
        item.setMuteType(linkerIt.mute_type)
        item.setCityName(linkerIt.cityName)
        item.setScore(linkerIt.score)
        // Every item gets link type 2, whatever the entry's linkType is, including the 0 set
        // above.
        val linkerType = 2
        item.setLinkType(linkerType)
        item.setExtData(extObj)
        items.add(item)
    }
    return items
}

fun getLinkMicPosition(view: PublishView?): Pair<Int, Int> {
    // Uses the same null handling as getLinkMicCanvasSize: (0, 0) when the view or its parameters
    // are missing.
    return if (view == null || view.linkMicParameters == null) {
        Pair<Int, Int>(0, 0)
    } else Pair(
        view.linkMicParameters?.positionX ?: 0,
        view.linkMicParameters?.positionY ?: 0
    )
}

fun getLinkMicType(view: PublishView?): Int {
    // -1 stands for no view, no parameters or no link-mic type.
    return if (view == null || view.linkMicParameters == null) {
        -1
    } else view.linkMicParameters?.linkMicType ?: -1
}

/**
 * 获取链接类型
 */
private fun getLinkType(linker: ConferenceItemEntity, linkerTypeMap: Map<String?, HasBean?>): Int {
    // A userMap entry with a non-null linkType wins over the entry's own value: a map value of 1
    // and an entry value of 3 give 1.
    return linker.agora_momoid.let {
        val targetLinkerType = linkerTypeMap[it]
        targetLinkerType?.linkType ?: linker.linkType
    }
}

/**
 * ExtJson解析
 */
private fun parseExtData(it: ConferenceItemEntity): LinkerExtData? {
    var extObj: LinkerExtData? = null
    // Empty extJson skips parsing. A parse failure is logged with the raw JSON and also returns
    // null, so callers never see the exception.
    if (!StringUtils.isEmpty(it.extJson)) {
        try {
            val parsed = JsonParser2.getInstance().fromJson<LinkerExtData?>(it.extJson, LinkerExtData::class.java)
            if (parsed != null) {
                extObj = parsed
            }
        } catch (exception: Exception) {
            Logger.d("NEW_LINK_UPDATE", "extJson parse error: ${it.extJson}")
        }
    }
    return extObj
}

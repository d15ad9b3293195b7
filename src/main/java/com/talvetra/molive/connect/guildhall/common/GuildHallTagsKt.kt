/*
 * Extension helpers that turn a room's conference seat entries into tag lists, read host flags
 * from each entry's extJson, rescale window positions and post add or remove actions. Entries are
 * first sorted by positionIndex through orderList, then each becomes a GuildHallTag. The tag text
 * comes from extJson's "tag" key or falls back to a default built from isHost and positionIndex.
 * JSON reading is spread over isHost, isBattleHost, isHallMc and the two parseExtJson overloads,
 * several of which log parse failures and map them to false or null.
 */
@file:JvmName("GuildHallTagsKt")

package com.talvetra.molive.connect.guildhall.common

import android.text.TextUtils
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.request.GuildHallActionRequest
import com.talvetra.molive.connect.bean.OnlineMediaPosition
import com.talvetra.molive.connect.bean.WindowRatioPosition
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView
import com.talvetra.molive.foundation.log.Logger
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

/**
 * Returns the first entry in conference_data.list whose positionIndex equals position, defaulting
 * to seat 1, or null when none matches.
 */
fun RoomProfileLink.DataEntity.getPositionIndex(position: Int = 1): RoomProfileLink.DataEntity.ConferenceItemEntity? {
    conference_data.list.find { it.positionIndex == position }?.let {
        return it
    }
    return null
}

/**
 * Mutates the receiver: h and y are rewritten in place before wrapping, so a second call scales
 * them again. A zero or negative width or height rejects the bean untouched. Example: y = 100 with
 * padding 20 becomes about 62.88.
 */
fun OnlineMediaPosition.HasBean.getLegalWindowPosition(windowPaddingTop: Float): WindowRatioPosition? {
    if (w <= 0 || h <= 0) return null
    // Scale the height and the vertical offset, then shift by the top padding
    this.h = this.h * 0.4287856f
    this.y = this.y * 0.4287856f + windowPaddingTop
    return WindowRatioPosition(this)
}

/**
 * Bounds-checked lookup: a null list or an out-of-range index gives null instead of throwing, and
 * a null element also gives null.
 */
fun List<OnlineMediaPosition.HasBean>?.getLegalWindowPositionAt(i: Int, windowPaddingTop: Float): WindowRatioPosition? {
    return if (this == null || i < 0 || i >= this.size) {
        null
    } else {
        this[i]?.getLegalWindowPosition(windowPaddingTop)
    }
}

/**
 * An empty extJson or a missing "tag" key falls back to getDefaultTag. A non-empty extJson that is
 * not valid JSON is not caught here, so the JSONException reaches the caller.
 */
fun ConferenceItemEntity.getGuildHallTag(): String {
    if (TextUtils.isEmpty(extJson)) return getDefaultTag()
    return JSONObject(extJson).run {
        if (has("tag")) getString("tag") else getDefaultTag()
    }
}

/**
 * Builds tags in positionIndex order and skips entries with an empty momoid. Every tag starts
 * unselected.
 */
fun List<RoomProfileLink.DataEntity.ConferenceItemEntity>.getGuildHallTags(): List<GuildHallTag> {
    return mutableListOf<GuildHallTag>().apply {
        orderList().forEach {
            if (TextUtils.isEmpty(it.momoid)) return@forEach
            add(GuildHallTag(it.momoid, it.getGuildHallTag(), false, it.avatar))
        }
    }
}

/**
 * Keeps only entries whose momoid equals momoId, in seat order. TextUtils.equals counts two nulls
 * as equal.
 */
fun List<RoomProfileLink.DataEntity.ConferenceItemEntity>.getSelfGuildHallTags(momoId: String): List<GuildHallTag> {
    return mutableListOf<GuildHallTag>().apply {
        orderList().forEach {
            if (TextUtils.equals(it.momoid, momoId)) {
                add(GuildHallTag(it.momoid, it.getGuildHallTag(), false, it.avatar))
            }
        }
    }
}

/**
 * A null or empty momoId sends nothing. Otherwise it sends a request with code 0 for add and 1 for
 * remove, passing null to postHeadSafe.
 */
fun postGuildHallAction(momoId: String?, isAdd: Boolean) {
    if (TextUtils.isEmpty(momoId)) return
    if (isAdd) {
        GuildHallActionRequest(momoId!!, 0).postHeadSafe(null)
    } else {
        GuildHallActionRequest(momoId!!, 1).postHeadSafe(null)
    }
}

/**
 * Null counts as not positive, so both null and 0 give false.
 */
fun Int?.isPositive(): Boolean {
    if (this == null) return false
    return this > 0
}

/**
 * True as soon as any window view reports isHallMc. An empty list gives false.
 */
fun ArrayList<GuildHallWindowView>.isHostOnline(): Boolean {
    when {
        this.size == 0 -> return false
        else -> {
            forEach {
                if (it.isHallMc()) return true
            }
            return false
        }
    }
}

/**
 * Reads the "isHallMc" key as a boolean. Null input and a missing key give false, and a value
 * getBoolean cannot convert is caught and gives false.
 */
fun isHallMc(jsonObject: JSONObject?): Boolean {
    return try {
        if (null == jsonObject) return false
        if (null != jsonObject && jsonObject.has("isHallMc")) {
            return jsonObject.getBoolean("isHallMc")
        } else {
            return false
        }
    } catch (e: Exception) {
        false
    }
}

fun ConferenceItemEntity.getDefaultTag(): String {
    // Host entries get the fixed host label, and others get positionIndex plus a numbering suffix,
    // so positionIndex 3 yields "3号".
    return if (isHost()) "主持" else "${positionIndex}号"
}

@JvmOverloads
fun List<ConferenceItemEntity>.getDefaultTags(momoId: String = ""): List<GuildHallTag> {
    val tempList = orderList()
    return mutableListOf<GuildHallTag>().apply {
        if (TextUtils.isEmpty(momoId)) {
            tempList.forEach {
                if (TextUtils.isEmpty(it.momoid)) return@forEach
                add(GuildHallTag(it.momoid, it.getDefaultTag(), false, it.avatar))
            }
        } else {
            tempList.forEach {
                if (TextUtils.isEmpty(it.momoid)) return@forEach
                if (TextUtils.equals(it.momoid, momoId)) {
                    add(GuildHallTag(it.momoid, it.getDefaultTag(), false, it.avatar))
                }
            }
        }
    }
}

/**
 * Returns a new list sorted ascending by positionIndex. sortedWith is stable, so entries sharing
 * an index keep their input order.
 */
fun List<ConferenceItemEntity>.orderList(): List<ConferenceItemEntity> {
    return sortedWith(Comparator<ConferenceItemEntity> { o1, o2 ->
        compareValues(o1.positionIndex, o2.positionIndex)
    })
}

/**
 * A missing extJson is not host; unparsable extJson is logged and treated as not host.
 */
fun ConferenceItemEntity.isHost(): Boolean {
    try {
        val jsonObject = JSONObject(extJson ?: return false)
        // When the key is present its boolean decides, and a non-boolean value throws
        // JSONException, which the catch logs and turns into false.
        if (jsonObject.has("isHallMc")) return jsonObject.getBoolean("isHallMc")
    } catch (e: JSONException) {
        Logger.d(e.message)
    }
    return false
}

/**
 * A battle host needs the integer key "isHost" to equal 1. A missing key or a JSONException gives
 * false.
 */
fun ConferenceItemEntity.isBattleHost(): Boolean {
    try {
        val jsonObject = JSONObject(extJson)
        if (!jsonObject.has("isHost")) {
            return false
        }
        return jsonObject.getInt("isHost") == 1
    } catch (e: JSONException) {
        Logger.d(e.message)
        return false
    }
}

/**
 * Returns true at the first entry whose parsed extJson has isHallMc true. A null or empty list,
 * null entries and unparsable extJson all count as no host.
 */
fun hasHallMc(list: List<ConferenceItemEntity>?): Boolean {
    if (list == null || list.size == 0) return false
    list.forEach {
        it?.let {
            val jsonObject = parseExtJson(it)
            jsonObject?.let {
                if (isHallMc(jsonObject)) {
                    return true
                }
            }
        }
    }
    return false
}

/**
 * Malformed or empty JSON gives null.
 */
fun parseExtJson(json: String?): JSONObject? {
    return if (!TextUtils.isEmpty(json)) {
        try {
            JSONObject(json)
        } catch (e: JSONException) {
            Logger.d(e.message)
            null
        }
    } else {
        null
    }
}

/**
 * Same result as the string overload, and a null entry also gives null.
 */
fun parseExtJson(item: ConferenceItemEntity?): JSONObject? {
    return if (item != null && !TextUtils.isEmpty(item.extJson)) {
        try {
            JSONObject(item.extJson)
        } catch (e: JSONException) {
            Logger.d(e.message)
            null
        }
    } else {
        null
    }
}

/*
 * Parses a link profile's ext string into an ExtObj each time it is read, with no caching. The
 * same result is offered three ways: as the extObj property, as a member-style function and as a
 * top-level function.
 */
package com.talvetra.molive.api.extension

import android.text.TextUtils
import com.google.gson.JsonParseException
import com.talvetra.molive.api.beans.RoomProfileLink
import com.talvetra.molive.foundation.util.GsonHelper

/** The link profile's extra settings (its canvas), from its ext JSON; null when it gives none. */
val RoomProfileLink.DataEntity.extObj: RoomProfileLink.DataEntity.ExtObj?
    get() = obtainExtObj()

/**
 * A null or empty ext returns null without parsing, and malformed JSON that raises
 * JsonParseException also returns null, so callers need only a null check.
 */
fun RoomProfileLink.DataEntity.obtainExtObj(): RoomProfileLink.DataEntity.ExtObj? {
    if (TextUtils.isEmpty(ext)) {
        return null
    }
    return try {
        GsonHelper.getInstance().fromJson(ext, RoomProfileLink.DataEntity.ExtObj::class.java)
    } catch (e: JsonParseException) {
        null
    }
}

/**
 * Without these JvmNames, the property getter and both functions would all compile to the same
 * static getExtObj(DataEntity) and clash.
 */
@JvmName("extObjOf")
fun RoomProfileLink.DataEntity.getExtObj(): RoomProfileLink.DataEntity.ExtObj? = obtainExtObj()

@JvmName("extObjOfLink")
fun getExtObj(data: RoomProfileLink.DataEntity): RoomProfileLink.DataEntity.ExtObj? = data.obtainExtObj()

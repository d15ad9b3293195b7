package com.talvetra.molive.connect.guildhall2.utils

import android.text.TextUtils
import com.talvetra.molive.account.AccountManager
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.common.settings.LiveSettingsConfig
import com.talvetra.molive.gui.activities.live.base.ILiveActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * A seat's extra JSON as an object; empty or malformed JSON gives an empty object.
 */
fun String?.getExtJson(): JSONObject {
    // Null and "" both give an empty object, so callers can use optInt without null checks and
    // read 0.
    if (TextUtils.isEmpty(this)) return JSONObject()
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        // Malformed JSON is swallowed here. optInt on the empty object then reads 0 for every key,
        // the same as a missing key, so a bad seat looks like a default one.
        JSONObject()
    }
}

/**
 * A linked user from outside the hall (isOutSideSlaver in the seat's extra JSON).
 */
fun isOutSideSlaver(item: ConferenceItemEntity): Boolean = item.isOutSideSlaver

/**
 * A seat that has no window to show: it sits at no position of the hall.
 */
fun isNotDisplayable(item: ConferenceItemEntity): Boolean = item.positionIndex < 1

/**
 * The hall goes through the new link, whose managers let users link in.
 */
fun isLinkGo(activity: ILiveActivity): Boolean =
    LiveSettingsConfig.isNewLink() && activity.liveData?.profile?.link_model == 37

/**
 * The kind of a seat (its seatType in the extra JSON; 1: a star's seat).
 */
fun getSeatType(item: ConferenceItemEntity?): Int = item?.extJson.getExtJson().optInt("seatType")

/**
 * The seat of the current user.
 */
fun ConferenceItemEntity.isSelfSeat(): Boolean = TextUtils.equals(momoid, AccountManager.getMomoId())

/*
 * Exposes a conference item's display settings as extension members, each reading one key from the
 * object returned by extJson.getExtJson(), which is fetched again on every access. Each of the
 * four flags is true only when its key holds exactly 1, so any other value reads as false.
 */
package com.talvetra.molive.connect.guildhall2.utils

import com.talvetra.molive.api.beans.RoomProfileLink

val RoomProfileLink.DataEntity.ConferenceItemEntity.isOutSideSlaver: Boolean
    get() {
        return extJson.getExtJson().optInt("isOutSideSlaver") == 1
    }

/**
 * 是否隐藏星光
 */
val RoomProfileLink.DataEntity.ConferenceItemEntity.isHiddenLightStar: Boolean
    get() {
        return extJson.getExtJson().optInt("isHiddenLightStar") == 1
    }

/**
 * 是否隐藏占位图
 */
val RoomProfileLink.DataEntity.ConferenceItemEntity.hidePlaceholder: Boolean
    get() {
        return extJson.getExtJson().optInt("hidePlaceholder") == 1
    }


/**
 * 是否使用外层静音大图
 */
val RoomProfileLink.DataEntity.ConferenceItemEntity.showMuteOutSideImg: Boolean
    get() {
        return extJson.getExtJson().optInt("showMuteOutSideImg") == 1
    }

/**
 * 背景图
 */
fun RoomProfileLink.DataEntity.ConferenceItemEntity.getBgImg(): String {
    // Returns whatever optString gives for "bgImage"; no empty check is made here.
    return extJson.getExtJson().optString("bgImage")
}

package com.talvetra.molive.connect.guildhall2.utils

import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.api.extension.extObj
import com.talvetra.molive.connect.guildhall.common.GuildHallHelper
import com.talvetra.molive.gui.activities.live.base.ILiveActivity

/**
 * The seat's user links in anonymously (isAnonymous in the seat's extra JSON).
 */
fun ConferenceItemEntity?.isAnonymous(): Boolean =
    this != null && extJson.getExtJson().optInt("isAnonymous") == 1

/**
 * The seat's user is linked in from another room.
 */
fun ConferenceItemEntity?.isCrossRoom(): Boolean = this != null && isOutSideSlaver

/**
 * The hall hides who sits in the seat (isHallAnonymous in the seat's extra JSON).
 */
fun ConferenceItemEntity?.isHallAnonymous(): Boolean =
    this != null && extJson.getExtJson().optInt("isHallAnonymous") == 1

/**
 * The seat's star-light score is hidden.
 */
fun ConferenceItemEntity?.isScoreHidden(): Boolean = this != null && isHiddenLightStar

/**
 * The seat's waiting placeholder is hidden.
 */
fun ConferenceItemEntity?.isWaitIconHidden(): Boolean = this != null && hidePlaceholder

/**
 * The hall is in mask mode (maskMode in the link's extra settings).
 */
fun ILiveActivity?.isHallMaskMode(): Boolean = this?.liveData?.profileLink?.extObj?.maskMode == 1

/**
 * The user hosts the hall (its MC).
 */
fun ILiveActivity?.isHostView(): Boolean = GuildHallHelper.isSelfHallMc(this?.liveData?.profileLink)

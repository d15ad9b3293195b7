/*
 * Turns wait-list updates whose linkMode is 37 into a count and a list of avatar URLs for the
 * anchor view. Updates with any other link mode are ignored.
 */
package com.talvetra.molive.connect.guildhall.anchor

import com.talvetra.molive.foundation.eventcenter.eventpb.PbHallUpdateWaitList
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.PbEventSubscriber
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils

class HallUpdateWaitListSubscriber(private val view: GuildHallAnchorView) : PbEventSubscriber<PbHallUpdateWaitList>() {

    override fun onEventMainThread(param: PbHallUpdateWaitList?) {

        if (param?.msg?.linkMode == 37) {
            // A missing count becomes 0.
            val count = param?.msg?.count ?: 0
            val avatarList = arrayListOf<String>()
            param?.msg?.waitList?.forEach {
                // When parsing yields null, an empty string is stored instead, so the list keeps
                // one entry per waiting user; for example, three waiters always give three
                // entries.
                val imgUrl = UriUtils.parse(ScreenUtils.getImageUrl(it.avatar))?.toString() ?: ""
                avatarList.add(imgUrl)
            }
            view?.onLinkListChanged(count, avatarList)
        }
    }
}

/*
 * Passes an emotion chosen elsewhere on to the anchor view.
 */
package com.talvetra.molive.connect.guildhall.anchor

import android.text.TextUtils
import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent

class ChooseEmotionSubscriber(private val view: GuildHallAnchorView) : com.talvetra.molive.foundation.eventcenter.eventsubscriber.ChooseEmotionSubscriber() {

    override fun onEventMainThread(param: ChooseEmotionEvent) {
        // An event with no emotion, or with a null or empty emotionId, is dropped, so the view
        // only ever gets a choice that has an id.
        if (param.chooseEmotion != null && !TextUtils.isEmpty(param.chooseEmotion.emotionId) && view != null) {
            view?.onEmotionChosen(param.chooseEmotion)
        }
    }
}

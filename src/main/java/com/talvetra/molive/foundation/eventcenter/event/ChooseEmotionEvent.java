package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.api.beans.EmotionListEntity;

/**
 * A user in the room chose an emotion to show on their window.
 */
public class ChooseEmotionEvent extends BaseEvent {
    public final ChooseEmotion chooseEmotion;

    public ChooseEmotionEvent(ChooseEmotion chooseEmotion) {
        this.chooseEmotion = chooseEmotion;
    }

    /** Who chose which emotion. */
    public static class ChooseEmotion {
        public final String momoId;
        public final String emotionId;
        /**
         * emotionId is read from bean once, at construction.
         */
        public final EmotionListEntity.DataBean.EmotionsBean bean;

        public ChooseEmotion(String momoId, EmotionListEntity.DataBean.EmotionsBean bean) {
            this.momoId = momoId;
            // A null bean gives a null emotionId instead of failing.
            this.emotionId = bean == null ? null : bean.getId();
            this.bean = bean;
        }
    }
}

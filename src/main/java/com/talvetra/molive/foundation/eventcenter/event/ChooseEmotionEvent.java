package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.api.beans.EmotionListEntity;

/**
 * A user in the room chose an emotion: who, and which.
 */
public class ChooseEmotionEvent extends BaseEvent {
    private final ChooseEmotion chooseEmotion;

    public ChooseEmotionEvent(ChooseEmotion chooseEmotion) {
        this.chooseEmotion = chooseEmotion;
    }

    public ChooseEmotion getChooseEmotion() {
        return chooseEmotion;
    }

    public static class ChooseEmotion {
        private final String momoId;
        private final EmotionListEntity.DataBean.EmotionsBean bean;

        public ChooseEmotion(String momoId, EmotionListEntity.DataBean.EmotionsBean bean) {
            this.momoId = momoId;
            this.bean = bean;
        }

        public String getMomoId() {
            return momoId;
        }

        public String getEmotionId() {
            return bean == null ? null : bean.getId();
        }

        public EmotionListEntity.DataBean.EmotionsBean getBean() {
            return bean;
        }
    }
}

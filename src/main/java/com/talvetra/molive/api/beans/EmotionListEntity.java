package com.talvetra.molive.api.beans;

/**
 * The room's emotions.
 */
public class EmotionListEntity extends BaseApiBean {
    public static class DataBean {
        /** One emotion: its id and image. */
        public static class EmotionsBean {
            private String id;
            private String img;

            public EmotionsBean(String id, String img) {
                this.id = id;
                this.img = img;
            }

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }
        }
    }
}

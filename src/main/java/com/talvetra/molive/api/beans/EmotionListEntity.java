/*
 * Holds the emotions a user can show on their window, each an id and a url set once through the
 * constructor.
 */
package com.talvetra.molive.api.beans;

/**
 * The emotions a user can show on their window.
 */
public class EmotionListEntity extends BaseApiBean {

    public static class DataBean {

        public static class EmotionsBean {
            private String id;
            private String url;

            /**
             * No setters exist, so id and url keep the values given here.
             */
            public EmotionsBean(String id, String url) {
                this.id = id;
                this.url = url;
            }

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}

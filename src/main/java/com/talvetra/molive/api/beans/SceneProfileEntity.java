package com.talvetra.molive.api.beans;

/**
 * A game scene's profile (/lsgame/scene/profile): the page of its web game among the rest of its
 * data, which the Lua page reads as it is.
 */
public class SceneProfileEntity extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Null until set. The Lua page reads the rest of the profile data, not this field.
         */
        private String webUrl;

        public String getWebUrl() {
            return webUrl;
        }
    }
}

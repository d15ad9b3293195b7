package com.talvetra.molive.api.beans;

/**
 * A fresh dynamic key for the room's link channel (/room/updateChannelKey).
 */
public class ChannelKey extends BaseApiBean {
    private DataEntity data;

    /**
     * Null unless set; check it before calling getDynamic_key.
     */
    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String dynamic_key;

        public String getDynamic_key() {
            return dynamic_key;
        }
    }
}

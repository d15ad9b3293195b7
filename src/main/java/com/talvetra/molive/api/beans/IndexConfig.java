package com.talvetra.molive.api.beans;

/**
 * The app's live index config (/index/config).
 */
public class IndexConfig extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /** 1: a muted guest's icon stands large at the video's center. */
        private int isCenterMute;

        public int getIsCenterMute() {
            return isCenterMute;
        }
    }
}

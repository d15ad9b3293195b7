package com.talvetra.molive.api.beans;

/**
 * Whether the user passed the checks the anchor tool needs (sj, zm: 1 passed, 0 not), and where
 * each check is done.
 */
public class RoomProfileCheckProtEntity extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * An absent sj or zm reads 0, the same as not passed; the action strings stay null when not
     * sent.
     */
    public static class DataEntity {
        private int sj;
        private int zm;
        private String sj_action;
        private String zm_action;

        public int getSj() {
            return sj;
        }

        public int getZm() {
            return zm;
        }

        public String getSj_action() {
            return sj_action;
        }

        public String getZm_action() {
            return zm_action;
        }
    }
}

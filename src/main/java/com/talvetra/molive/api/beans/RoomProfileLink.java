package com.talvetra.molive.api.beans;

/**
 * Who is linked in a live room and how (/room/profile/link).
 */
public class RoomProfileLink extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int show_link_btn;
        private int conference_permissions;
        private int enable;

        public int getShow_link_btn() {
            return show_link_btn;
        }

        public int getConference_permissions() {
            return conference_permissions;
        }

        public int getEnable() {
            return enable;
        }
    }
}

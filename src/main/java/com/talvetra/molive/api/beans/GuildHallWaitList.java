package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The users waiting to link in the hall (/room/hall/waitList).
 */
public class GuildHallWaitList extends BaseApiBean {
    /**
     * Null until set.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Both lists may be null, so check each before iterating; an empty list means no one is
         * waiting in it.
         */
        private List<UserEntity> list;
        private List<UserEntity> maskAudienceList;

        public List<UserEntity> getList() {
            return list;
        }

        /** The masked viewers waiting, after the others. */
        public List<UserEntity> getMaskAudienceList() {
            return maskAudienceList;
        }
    }

    public static class UserEntity {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}

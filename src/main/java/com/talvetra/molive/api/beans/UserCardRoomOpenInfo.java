package com.talvetra.molive.api.beans;

/**
 * What a user's card shows about them in a room.
 */
public class UserCardRoomOpenInfo extends BaseApiBean {
    /**
     * Null until set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Spelled as its JSON key.
         */
        private String title_addr;

        /** Where the user is. */
        public String getTitle_addr() {
            return title_addr;
        }
    }
}

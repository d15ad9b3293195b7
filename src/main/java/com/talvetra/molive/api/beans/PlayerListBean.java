/*
 * Holds the player list reply: a read-only data entity with one list, and a player type whose five
 * String fields each have a getter and setter. The distance is text as given, not a number the
 * code computes.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The players of a room's LS game (/lsgame/player/list).
 */
public class PlayerListBean extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Null, not empty, when unset.
         */
        private List<PlayerBean> list;

        public List<PlayerBean> getList() {
            return list;
        }
    }

    /** A player: who, how far away, and the goto of their card. */
    public static class PlayerBean {
        private String momoid;
        private String nickName;
        private String avatar;
        /**
         * Kept as a String, so its unit and format come from the reply and pass through as is.
         */
        private String distance;
        private String action;

        public String getMomoid() {
            return momoid;
        }

        public void setMomoid(String momoid) {
            this.momoid = momoid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}

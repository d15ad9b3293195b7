/*
 * Carries one multi-room PK as a response bean: a DataBean with the PK's kind, status, times, art
 * strings and two lists, one of MultiUserInfoBean for the stars taking part and one of
 * MultiPkInfoBean for their results. Both list types implement PkPlayerInfo through getAvatar and
 * getScore, so code written against that interface can show either list's avatars and scores
 * alike. Every member is a plain field with accessors: nothing is computed, checked or copied, so
 * getters hand back the stored values and references as they were set.
 */
package com.talvetra.molive.api.beans;

import com.talvetra.molive.connect.multiroom.views.PkPlayerInfo;

import java.util.List;

/**
 * The multi-room PK of a room (/javabiz/room/multi/api/pk/full): its state, times, art, the stars
 * in it and their results.
 */
public class RoomMultiPKInfo extends BaseApiBean {
    /**
     * Null until setData runs or the bean is filled, so callers must check it before reading any
     * PK field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Int and long fields read 0 and references read null when never set, so an unset status of 0
     * matches none of the listed states.
     */
    public static class DataBean {
        /** 2: PK between groups. */
        private int type;
        /**
         * Three separate time values (timestamp, start and end); nothing here relates them or
         * fixes their unit, so compare them only with values from the same source.
         */
        private long timestamp;
        private long startTime;
        private long endTime;
        private String pkid;
        /** 1: in progress, 2: result, 3: over. */
        private int status;
        private long showEndTime;
        private String pkBgImg;
        private String endBgImg;
        /**
         * The start and end animations come as two pairs, startSvga/endSvga and
         * newStartSvga/newEndSvga, all kept as raw strings; newEndSvga is not parsed here, so a
         * reader that wants RoomMultiPKEndSvga must decode it itself.
         */
        private String startSvga;
        private String endSvga;
        private String newEndSvga;
        private String newStartSvga;
        /**
         * userInfo and pkInfo are independent lists with no link kept between their entries;
         * pairing a star with its result has to go through momoid.
         */
        private List<MultiUserInfoBean> userInfo;
        private List<MultiPkInfoBean> pkInfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getPkid() {
            return pkid;
        }

        public void setPkid(String pkid) {
            this.pkid = pkid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getShowEndTime() {
            return showEndTime;
        }

        public void setShowEndTime(long showEndTime) {
            this.showEndTime = showEndTime;
        }

        public String getPkBgImg() {
            return pkBgImg;
        }

        public void setPkBgImg(String pkBgImg) {
            this.pkBgImg = pkBgImg;
        }

        public String getEndBgImg() {
            return endBgImg;
        }

        public void setEndBgImg(String endBgImg) {
            this.endBgImg = endBgImg;
        }

        public String getStartSvga() {
            return startSvga;
        }

        public void setStartSvga(String startSvga) {
            this.startSvga = startSvga;
        }

        public String getEndSvga() {
            return endSvga;
        }

        public void setEndSvga(String endSvga) {
            this.endSvga = endSvga;
        }

        public String getNewEndSvga() {
            return newEndSvga;
        }

        public void setNewEndSvga(String newEndSvga) {
            this.newEndSvga = newEndSvga;
        }

        public String getNewStartSvga() {
            return newStartSvga;
        }

        public void setNewStartSvga(String newStartSvga) {
            this.newStartSvga = newStartSvga;
        }

        public List<MultiUserInfoBean> getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(List<MultiUserInfoBean> userInfo) {
            this.userInfo = userInfo;
        }

        public List<MultiPkInfoBean> getPkInfo() {
            return pkInfo;
        }

        public void setPkInfo(List<MultiPkInfoBean> pkInfo) {
            this.pkInfo = pkInfo;
        }

        /** A star in the PK, its colours and its score's share of the total (rate). */
        public static class MultiUserInfoBean implements PkPlayerInfo {
            private String encrypt_momoid;
            private String momoid;
            private String avatar;
            private String groupId;
            private String name;
            /**
             * The two colours are plain strings; nothing here checks their format.
             */
            private String startColorValue;
            private String endColorValue;
            private int ret;
            /**
             * rate is stored as given and not derived from score, so a caller that needs the two
             * to agree must set both.
             */
            private long score;
            private float rate;

            public void setEncrypt_momoid(String encrypt_momoid) {
                this.encrypt_momoid = encrypt_momoid;
            }

            public String getMomoid() {
                return momoid;
            }

            public void setMomoid(String momoid) {
                this.momoid = momoid;
            }

            /**
             * Together with getScore this implements PkPlayerInfo, so this star can be drawn by
             * any code that takes a PkPlayerInfo.
             */
            @Override
            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStartColorValue() {
                return startColorValue;
            }

            public void setStartColorValue(String startColorValue) {
                this.startColorValue = startColorValue;
            }

            public String getEndColorValue() {
                return endColorValue;
            }

            public void setEndColorValue(String endColorValue) {
                this.endColorValue = endColorValue;
            }

            public void setRet(int ret) {
                this.ret = ret;
            }

            @Override
            public long getScore() {
                return score;
            }

            public void setScore(long score) {
                this.score = score;
            }

            public float getRate() {
                return rate;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }
        }

        /** A star's or a group's result in the PK. */
        public static class MultiPkInfoBean implements PkPlayerInfo {
            /**
             * Either momoid or groupId can identify the entry; nothing here requires exactly one
             * of them to be set.
             */
            private String momoid;
            private String groupId;
            private String avatar;
            /**
             * The result is a plain int with no values defined in this class; it reads 0 when
             * never set.
             */
            private int ret;
            private long score;

            public String getMomoid() {
                return momoid;
            }

            public void setMomoid(String momoid) {
                this.momoid = momoid;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            /**
             * There is no setter for avatar, so only field-level filling, such as reflection-based
             * JSON mapping, can give it a value.
             */
            @Override
            public String getAvatar() {
                return avatar;
            }

            public int getRet() {
                return ret;
            }

            public void setRet(int ret) {
                this.ret = ret;
            }

            /**
             * The score is a long, so large totals fit without int overflow; it is stored as
             * given, not summed here.
             */
            @Override
            public long getScore() {
                return score;
            }

            public void setScore(long score) {
                this.score = score;
            }
        }
    }
}

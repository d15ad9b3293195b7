/*
 * Holds the content activity PK reply: a data bean with the PK's id, status, background colour,
 * three long time values and a list of stars, each star with icons, an avatar, a score and a name.
 * Every field has a setter, so the whole reply can be built or changed in code as well as read.
 */
package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The content activity's PK of a room (/lv/star/match/getContentActivityPkInfo): its state, times,
 * colour and the stars in it.
 */
public class RoomContentActivityPKInfo extends BaseApiBean {
    /**
     * Replaceable through setData, unlike the reply beans in this package that only expose a
     * getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Three long times kept as given; nothing here compares them, converts their unit or
         * checks that one comes before another.
         */
        private long timestamp;
        private long endTime;
        private long pkEndTime;
        private String pkId;
        /** 1: in progress, 2: result. */
        private int status;
        /**
         * A colour as text; it is not parsed here, so a malformed value passes through unchanged.
         */
        private String pkBgColor;
        /**
         * Null when unset; setPkInfo stores the given list itself, so later changes to that list
         * show through.
         */
        private List<ActivityPkInfoBean> pkInfo;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getPkEndTime() {
            return pkEndTime;
        }

        public void setPkEndTime(long pkEndTime) {
            this.pkEndTime = pkEndTime;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPkBgColor() {
            return pkBgColor;
        }

        public void setPkBgColor(String pkBgColor) {
            this.pkBgColor = pkBgColor;
        }

        public List<ActivityPkInfoBean> getPkInfo() {
            return pkInfo;
        }

        public void setPkInfo(List<ActivityPkInfoBean> pkInfo) {
            this.pkInfo = pkInfo;
        }

        /** A star in the activity's PK, its rank icon and score. */
        public static class ActivityPkInfoBean {
            private String momoid;
            private String rankIcon;
            private String starIcon;
            private String avatar;
            /**
             * A long, so a score beyond the int range is kept whole.
             */
            private long score;
            private String name;

            public String getMomoid() {
                return momoid;
            }

            public void setMomoid(String momoid) {
                this.momoid = momoid;
            }

            public String getRankIcon() {
                return rankIcon;
            }

            public void setRankIcon(String rankIcon) {
                this.rankIcon = rankIcon;
            }

            public String getStarIcon() {
                return starIcon;
            }

            public void setStarIcon(String starIcon) {
                this.starIcon = starIcon;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public long getScore() {
                return score;
            }

            public void setScore(long score) {
                this.score = score;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}

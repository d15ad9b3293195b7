package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * More of a live room's profile (/room/profile/ext).
 */
public class RoomProfileExt extends BaseApiBean {
    private DataEntity data;

    /** An activity icon on the room's left. */
    public static class ActivityIconBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /** A room activity: its pages and how long it shows. */
    public static class ActivityBean {
        /**
         * One duration covers all the urls of the activity, not each page.
         */
        private List<String> urls;
        private int duration;

        public List<String> getUrls() {
            return urls;
        }

        public int getDuration() {
            return duration;
        }
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private LinkStarTrophyConfigBean linkStarTrophyConfig;
        private String endGuide;

        /** The page shown when the live ends. */
        public String getEndGuide() {
            return endGuide;
        }

        /** The trophy and danger labels of the friends room's guests. */
        public LinkStarTrophyConfigBean getLinkStarTrophyConfig() {
            return linkStarTrophyConfig;
        }

        public static class LinkStarTrophyConfigBean {
            /**
             * Kept in the order sent and never sorted here, so finding the highest level a guest's
             * thumbs pass means scanning the whole list.
             */
            private List<TrophuyLevelBean> trophy_level;
            /**
             * No initializer; null when the server sends no danger label.
             */
            private DangerLabelBean danger_label;

            public List<TrophuyLevelBean> getTrophy_level() {
                return trophy_level;
            }

            public DangerLabelBean getDanger_label() {
                return danger_label;
            }
        }

        /** The trophy of the leading guest once their thumbs pass its level. */
        public static class TrophuyLevelBean {
            /**
             * A long, so it compares with thumb counts without narrowing.
             */
            private long level;
            private int type;
            private String trophy_url;
            private String start_color;
            private String end_color;

            public long getLevel() {
                return level;
            }

            public int getType() {
                return type;
            }

            public String getTrophy_url() {
                return trophy_url;
            }

            public String getStart_color() {
                return start_color;
            }

            public String getEnd_color() {
                return end_color;
            }
        }

        /** The label of the guest with the fewest thumbs. */
        public static class DangerLabelBean {
            private String danger_url;
            private String start_color;
            private String end_color;

            public String getDanger_url() {
                return danger_url;
            }

            public String getStart_color() {
                return start_color;
            }

            public String getEnd_color() {
                return end_color;
            }
        }
    }
}

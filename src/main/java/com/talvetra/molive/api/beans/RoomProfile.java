package com.talvetra.molive.api.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room's profile (/room/profile).
 */
public class RoomProfile extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String roomid;
        private int rtype;
        private int link_model;
        private int sub_mode;
        private String urls;
        private List<StarsEntity> stars;
        private int online;
        private int is_mystery;
        private String mystery_avatar;
        private String mystery_nick;
        private String rawSplash;
        private List<String> simpleShield = new ArrayList<>();

        public String getRoomid() {
            return roomid;
        }

        public int getRtype() {
            return rtype;
        }

        public void setRtype(int rtype) {
            this.rtype = rtype;
        }

        /** Which connect mode the room is in. */
        public int getLink_model() {
            return link_model;
        }

        public void setLink_model(int link_model) {
            this.link_model = link_model;
        }

        public int getSub_mode() {
            return sub_mode;
        }

        /** The room's stream. */
        public String getUrls() {
            return urls;
        }

        public List<StarsEntity> getStars() {
            return stars;
        }

        public int getOnline() {
            return online;
        }

        /** Above 0: flash chat shows its users as mystery users. */
        public int getIs_mystery() {
            return is_mystery;
        }

        public String getMystery_avatar() {
            return mystery_avatar;
        }

        public String getMystery_nick() {
            return mystery_nick;
        }

        /** The splash shown over the room as it opens. */
        public String getRawSplash() {
            return rawSplash;
        }

        /** Words shielded in the room's messages. */
        public List<String> getSimpleShield() {
            return simpleShield;
        }

        /** A star of the room; the first is its anchor. */
        public static class StarsEntity {
            private String starid;
            private String name;
            private String avatar;
            private boolean followed;

            public String getStarid() {
                return starid;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public boolean isFollowed() {
                return followed;
            }
        }
    }
}

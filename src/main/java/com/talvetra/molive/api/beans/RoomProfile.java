package com.talvetra.molive.api.beans;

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

        /** A star of the room; the first is its anchor. */
        public static class StarsEntity {
            private String starid;
            private String name;
            private String avatar;

            public String getStarid() {
                return starid;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}

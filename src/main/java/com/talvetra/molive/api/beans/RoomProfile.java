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
        private String showid;
        private int rtype;
        private int link_model;
        private int sub_mode;
        private String urls;
        private List<StarsEntity> stars;
        private AgoraEntity agora;
        private int master_push_mode;
        private String fullScreenSplash;
        private String rawSplash;

        public String getRoomid() {
            return roomid;
        }

        /** This show (one live session) of the room. */
        public String getShowid() {
            return showid;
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

        /** The room's link channel: the anchor's channel id and how the anchor pushes. */
        public AgoraEntity getAgora() {
            return agora;
        }

        public int getMaster_push_mode() {
            return master_push_mode;
        }

        /** The background of the friends room shown full screen. */
        public String getFullScreenSplash() {
            return fullScreenSplash;
        }

        /** The background of the friends room behind its video area. */
        public String getRawSplash() {
            return rawSplash;
        }

        public static class AgoraEntity {
            private String master_momoid;
            private int push_type;

            public String getMaster_momoid() {
                return master_momoid;
            }

            public int getPush_type() {
                return push_type;
            }
        }

        /** A star of the room; the first is its anchor. */
        public static class StarsEntity {
            private String starid;
            private String name;
            private String avatar;
            private Long thumbs;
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

            public Long getThumbs() {
                return thumbs == null ? 0L : thumbs;
            }

            public void setFollowed(boolean followed) {
                this.followed = followed;
            }
        }
    }
}

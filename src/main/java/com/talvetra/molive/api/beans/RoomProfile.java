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

    /** Link model 37 is the guild hall's. */
    public static boolean isGuildHall(int linkModel) {
        return linkModel == 37;
    }

    public static class DataEntity {
        private String roomid;
        private int rtype;
        private int link_model;
        private int sub_mode;
        private String urls;
        private List<StarsEntity> stars;
        private int master_live;
        private ArenaEntity arena;
        private int teamPkType;
        private int custom_mode;
        private AgoraEntity agora;
        private String rawSplash;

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

        /** 1: the room (an all-day room) is live already. */
        public int getMaster_live() {
            return master_live;
        }

        public ArenaEntity getArena() {
            return arena;
        }

        public int getTeamPkType() {
            return teamPkType;
        }

        public int getCustom_mode() {
            return custom_mode;
        }

        /** The room's link (RTC) ids: the current user's and the room master's. */
        public AgoraEntity getAgora() {
            return agora;
        }

        /** The room's splash image, as the server sent it. */
        public String getRawSplash() {
            return rawSplash;
        }

        public static class ArenaEntity {
            private int type;

            public int getType() {
                return type;
            }
        }

        public static class AgoraEntity {
            private String current_momoid;
            private String master_momoid;
            private int push_type;

            public String getCurrent_momoid() {
                return current_momoid;
            }

            public String getMaster_momoid() {
                return master_momoid;
            }

            /** 3: the TX pusher; otherwise the Agora one. */
            public int getPush_type() {
                return push_type;
            }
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

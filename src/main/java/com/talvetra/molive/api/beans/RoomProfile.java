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

    /** Link model 37 is the guild hall's. */
    public static boolean isGuildHall(int linkModel) {
        // Takes the raw code, so any link_model can be tested without a DataEntity at hand.
        return linkModel == 37;
    }

    /**
     * Int fields read 0 when the server leaves them out; object fields stay null, except
     * simpleShield.
     */
    public static class DataEntity {
        private String roomid;
        private String showid;
        private int rtype;
        private int link_model;
        private int sub_mode;
        private int fulltime_mode;
        private String urls;
        /**
         * The first star is the anchor; null when absent and possibly empty, so check before
         * reading index 0.
         */
        private List<StarsEntity> stars;
        private ArenaBean arena;
        private AgoraBean agora;
        private int master_push_mode;
        private String pk_bg;
        private int online;
        private int is_mystery;
        private String mystery_avatar;
        private String mystery_nick;
        private String rawSplash;
        private String fullScreenSplash;
        /**
         * Starts as an empty list, so a payload without this key gives an empty list, not null, as
         * long as the parser runs the constructor.
         */
        private List<String> simpleShield = new ArrayList<>();
        private int master_live;
        private int teamPkType;
        private int guildHallPKType;
        private int custom_mode;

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

        public int getFulltime_mode() {
            return fulltime_mode;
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

        /** 1 while the hall is in a hall battle (PK). */
        public int getGuildHallPKType() {
            return guildHallPKType;
        }

        public void setGuildHallPKType(int guildHallPKType) {
            this.guildHallPKType = guildHallPKType;
        }

        public int getTeamPkType() {
            return teamPkType;
        }

        public int getCustom_mode() {
            return custom_mode;
        }

        /** The arena (PK) the room is in, or null. */
        public ArenaBean getArena() {
            return arena;
        }

        public void setArena(ArenaBean arena) {
            this.arena = arena;
        }

        /** The room's link channel. */
        public AgoraBean getAgora() {
            return agora;
        }

        public int getMaster_push_mode() {
            return master_push_mode;
        }

        /** The background image of the room's PK. */
        public String getPk_bg() {
            return pk_bg;
        }

        public static class AgoraBean {
            private String master_momoid;
            private String current_momoid;
            /** How a linked guest pushes their video. */
            private int push_type;

            /** The id the RTC link knows the current user by. */
            public String getCurrent_momoid() {
                return current_momoid;
            }

            public String getMaster_momoid() {
                return master_momoid;
            }

            public int getPush_type() {
                return push_type;
            }
        }

        public static class ArenaBean {
            private int type;
            /**
             * One entry per side, in the order the server sends; null when absent.
             */
            private List<DataBean> data;

            public int getType() {
                return type;
            }

            public List<DataBean> getData() {
                return data;
            }

            /** One side of the arena: its anchor and room. */
            public static class DataBean {
                private String encrypt_momoid;
                private String momoid;
                private String roomid;
                private String avatar;
                private String name;
                private String sideRcord;
                /**
                 * Null when a side comes without a record; check before calling getWinStreak.
                 */
                private RecordBean record;
                private boolean attention;

                public String getEncrypt_momoid() {
                    return encrypt_momoid;
                }

                public String getMomoid() {
                    return momoid;
                }

                public String getRoomid() {
                    return roomid;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getName() {
                    return name;
                }

                public String getSideRcord() {
                    return sideRcord;
                }

                public RecordBean getRecord() {
                    return record;
                }

                public boolean isAttention() {
                    return attention;
                }

                public static class RecordBean {
                    /**
                     * 0 when the record leaves it out.
                     */
                    private int winStreak;

                    public int getWinStreak() {
                        return winStreak;
                    }
                }
            }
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

        /** The background of the friends room shown full screen. */
        public String getFullScreenSplash() {
            return fullScreenSplash;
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
            /**
             * Boxed, so an absent count is null here; getThumbs turns that into 0, so callers
             * cannot tell absent from zero.
             */
            private Long thumbs;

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

            /**
             * Mutable so the follow state can change after the profile is parsed.
             */
            public void setFollowed(boolean followed) {
                this.followed = followed;
            }

            public Long getThumbs() {
                return thumbs == null ? 0L : thumbs;
            }
        }
    }
}

package com.talvetra.molive.api.beans;

import com.talvetra.molive.livesdk.layouter.data.WindowData;

import java.util.List;

/**
 * Who is linked in a live room and how (/room/profile/link).
 */
public class RoomProfileLink extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Int flags read 0 when the server leaves them out, so a missing show_link_btn,
     * conference_permissions or enable reads the same as 0.
     */
    public static class DataEntity {
        private int show_link_btn;
        private int conference_permissions;
        private int enable;
        private ConferenceDataEntity conference_data;
        private String seatBgImg;
        private String ext;
        private int wait_num;
        private int is_offline;
        private String hourListId;
        private String hourListText;
        private List<String> hosts;
        private String guinness_guest_default_cover;

        public int getShow_link_btn() {
            return show_link_btn;
        }

        public int getConference_permissions() {
            return conference_permissions;
        }

        public int getEnable() {
            return enable;
        }

        /** Who is linked: the guests (list) and the hosts (mc). */
        public ConferenceDataEntity getConference_data() {
            return conference_data;
        }

        public void setConference_data(ConferenceDataEntity conference_data) {
            this.conference_data = conference_data;
        }

        /** The picture the stage's empty guest seat shows. */
        public String getGuinness_guest_default_cover() {
            return guinness_guest_default_cover;
        }

        /** The image an empty seat shows. */
        public String getSeatBgImg() {
            return seatBgImg;
        }

        /** The link's extra settings as JSON (see ExtObj). */
        public String getExt() {
            return ext;
        }

        /** How many viewers wait to link. */
        public int getWait_num() {
            return wait_num;
        }

        /** Whether the anchor is away (offline) while the link goes on. */
        public int getIs_offline() {
            return is_offline;
        }

        /** The guest who leads the hour list, and the text shown on their window. */
        public String getHourListId() {
            return hourListId;
        }

        public String getHourListText() {
            return hourListText;
        }

        /** The users who host the link (may manage the guests). */
        public List<String> getHosts() {
            return hosts;
        }

        public static class ConferenceDataEntity {
            /**
             * Guests and hosts come in separate lists, so every linked user means reading both;
             * each is null when absent.
             */
            private List<ConferenceItemEntity> list;
            private List<ConferenceItemEntity> mc;
            /**
             * Boxed: unboxing a null throws, so check for null before using it as an int.
             */
            private Integer multiMode;
            private boolean isUpdateRelation;

            public List<ConferenceItemEntity> getList() {
                return list;
            }

            /** The hall's layout (window layout code); null or 0 when unset. */
            public Integer getMultiMode() {
                return multiMode;
            }

            /** The follow state of the seats is to be asked again. */
            public boolean isUpdateRelation() {
                return isUpdateRelation;
            }

            public void setList(List<ConferenceItemEntity> list) {
                this.list = list;
            }

            public List<ConferenceItemEntity> getMc() {
                return mc;
            }
        }

        /** A linked user, its seat and its window in the push. */
        public static class ConferenceItemEntity implements WindowData {
            private String momoid;
            /**
             * The user's id on the RTC link, kept apart from momoid, as with AgoraBean's
             * current_momoid.
             */
            private String agora_momoid;
            private String avatar;
            private String name;
            private String nickname;
            private String cityName;
            private int linkType;
            private int mute_type;
            private int positionIndex;
            private long score;
            private int follow;
            private String roomid;
            private int slave_live;
            /**
             * Only 1 means paused: slaveLivePause reads 0, a missing key or any other value as not
             * paused.
             */
            private int slave_live_pause;
            private String guestLabel;
            private List<String> rank_avatar;
            private String extJson;
            /**
             * No initializer, so null when the payload has no window; check before reading its
             * geometry.
             */
            private WindowEntity window;

            public String getMomoid() {
                return momoid;
            }

            public void setMomoid(String momoid) {
                this.momoid = momoid;
            }

            public String getAgora_momoid() {
                return agora_momoid;
            }

            public void setAgora_momoid(String agora_momoid) {
                this.agora_momoid = agora_momoid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            /** 1: video, 2: audio. */
            public int getLinkType() {
                return linkType;
            }

            public void setLinkType(int linkType) {
                this.linkType = linkType;
            }

            public int getMute_type() {
                return mute_type;
            }

            public void setMute_type(int mute_type) {
                this.mute_type = mute_type;
            }

            public int getPositionIndex() {
                return positionIndex;
            }

            public void setPositionIndex(int positionIndex) {
                this.positionIndex = positionIndex;
            }

            public long getScore() {
                return score;
            }

            public void setScore(long score) {
                this.score = score;
            }

            /** The linker's own room. */
            public String getRoomid() {
                return roomid;
            }

            public void setRoomid(String roomid) {
                this.roomid = roomid;
            }

            /** 1: the user follows this linker. */
            public int getFollow() {
                return follow;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public int getSlave_live() {
                return slave_live;
            }

            /** Whether the guest paused their video. */
            public boolean slaveLivePause() {
                return slave_live_pause == 1;
            }

            public String getGuestLabel() {
                return guestLabel;
            }

            /** The top givers' avatars. */
            public List<String> getRank_avatar() {
                return rank_avatar;
            }

            public String getExtJson() {
                return extJson;
            }

            public void setExtJson(String extJson) {
                this.extJson = extJson;
            }

            public WindowEntity getWindow() {
                return window;
            }
        }

        /** A linker's window in the push canvas and its encode settings. */
        public static class WindowEntity {
            /**
             * The fields are named x, y, w and h, while the getters are getWindowX and so on; the
             * fields are filled by these short names, so renaming them to match the getters leaves
             * them unfilled.
             */
            private float x;
            private float y;
            private float w;
            private float h;
            /**
             * Spelled vbitRate, not vbit_rate as in RoomPQueryPub and RoomPUrl; the field name
             * must stay as the key reads.
             */
            private int vbitRate;
            /**
             * Floats, like the window box, so the encode size may carry a fraction.
             */
            private float encodeWidth;
            private float encodeHeight;

            public float getWindowX() {
                return x;
            }

            public float getWindowY() {
                return y;
            }

            public float getWindowW() {
                return w;
            }

            public float getWindowH() {
                return h;
            }

            public int getVbitRate() {
                return vbitRate;
            }

            public float getEncodeWidth() {
                return encodeWidth;
            }

            public float getEncodeHeight() {
                return encodeHeight;
            }
        }

        /**
         * The link's extra settings: the size of the push canvas; in a guild hall, whether its
         * empty seats hide their placeholder, how its cross-server guests are muted (1 unmuted,
         * 2 muted) and on which seat that shows, and whether the hall is in mask mode.
         */
        public static class ExtObj {
            /**
             * 0 when the server leaves it out; guard any scale taken from it against 0, as an int
             * divided by 0 throws.
             */
            private int canvasWidth;
            private int canvasHeight;
            private int isHidePlaceholder;
            /**
             * 0 when absent, which is neither 1 (unmuted) nor 2 (muted).
             */
            private int outSideSlaverMuteType;
            /**
             * Starts at -1, so an unset position stays apart from seat 0.
             */
            private int mutePosition = -1;
            private int maskMode;

            public int getIsHidePlaceholder() {
                return isHidePlaceholder;
            }

            public int getOutSideSlaverMuteType() {
                return outSideSlaverMuteType;
            }

            public int getMutePosition() {
                return mutePosition;
            }

            public int getMaskMode() {
                return maskMode;
            }

            public int getCanvasWidth() {
                return canvasWidth;
            }

            public int getCanvasHeight() {
                return canvasHeight;
            }
        }

        /** The label a linker's window shows, on a gradient between two colours. */
        public static class ExtJsonLabel {
            private String label;
            private String startColour;
            private String endColour;

            public String getLabel() {
                return label;
            }

            public String getStartColour() {
                return startColour;
            }

            public String getEndColour() {
                return endColour;
            }
        }
    }
}

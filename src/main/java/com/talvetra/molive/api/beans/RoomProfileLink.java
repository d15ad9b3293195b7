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

    public static class DataEntity {
        private int show_link_btn;
        private int conference_permissions;
        private int enable;
        private ConferenceDataEntity conference_data;

        public int getShow_link_btn() {
            return show_link_btn;
        }

        public int getConference_permissions() {
            return conference_permissions;
        }

        public int getEnable() {
            return enable;
        }

        /** The users in the room's conference (its link seats). */
        public ConferenceDataEntity getConference_data() {
            return conference_data;
        }

        public static class ConferenceDataEntity {
            private List<ConferenceItemEntity> list;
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
        }

        /** One seat: its user (momoid, and agora_momoid in the stream), position, mute type and the like. */
        public static class ConferenceItemEntity implements WindowData {
            private String momoid;
            private String agora_momoid;
            private String avatar;
            private String nickname;
            private String name;
            private int positionIndex;
            private int mute_type;
            private int follow;
            private long score;
            private Integer linkType;
            private String extJson;
            private WindowBean window;

            public String getMomoid() {
                return momoid;
            }

            public String getAgora_momoid() {
                return agora_momoid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getName() {
                return name;
            }

            public int getPositionIndex() {
                return positionIndex;
            }

            public int getMute_type() {
                return mute_type;
            }

            public void setMute_type(int mute_type) {
                this.mute_type = mute_type;
            }

            /** 1: the current user follows this seat's user. */
            public int getFollow() {
                return follow;
            }

            public long getScore() {
                return score;
            }

            public void setScore(long score) {
                this.score = score;
            }

            public Integer getLinkType() {
                return linkType;
            }

            /** More about the seat, as a JSON object (isHallMc, linkRole, roomid, tag, vbit_rate ...). */
            public String getExtJson() {
                return extJson;
            }

            public WindowBean getWindow() {
                return window;
            }

            /** The seat's stream encoding. */
            public static class WindowBean {
                private int vbitRate;
                private int encodeWidth;
                private int encodeHeight;

                public int getVbitRate() {
                    return vbitRate;
                }

                public int getEncodeWidth() {
                    return encodeWidth;
                }

                public int getEncodeHeight() {
                    return encodeHeight;
                }
            }
        }
    }
}

package com.talvetra.molive.api.beans;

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

        /** Who is linked: the guests (list) and the hosts (mc). */
        public ConferenceDataEntity getConference_data() {
            return conference_data;
        }

        public static class ConferenceDataEntity {
            private List<ConferenceItemEntity> list;
            private List<ConferenceItemEntity> mc;

            public List<ConferenceItemEntity> getList() {
                return list;
            }

            public List<ConferenceItemEntity> getMc() {
                return mc;
            }
        }

        /** A linked user, its seat and its window in the push. */
        public static class ConferenceItemEntity {
            private String momoid;
            private String agora_momoid;
            private String avatar;
            private String name;
            private String nickname;
            private String cityName;
            private int linkType;
            private int mute_type;
            private int positionIndex;
            private long score;
            private int slave_live;
            private String extJson;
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

            public int getPositionIndex() {
                return positionIndex;
            }

            public long getScore() {
                return score;
            }

            public int getSlave_live() {
                return slave_live;
            }

            public String getExtJson() {
                return extJson;
            }

            public WindowEntity getWindow() {
                return window;
            }
        }

        /** A linker's window in the push canvas and its encode settings. */
        public static class WindowEntity {
            private float x;
            private float y;
            private float w;
            private float h;
            private int vbitRate;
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
    }
}

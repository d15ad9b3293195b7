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
        private int wait_num;
        private int is_offline;
        private String hourListId;
        private String hourListText;
        private List<String> hosts;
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

        public ConferenceDataEntity getConference_data() {
            return conference_data;
        }

        /** The linked guests. */
        public static class ConferenceDataEntity {
            private List<ConferenceItemEntity> list;

            public List<ConferenceItemEntity> getList() {
                return list;
            }
        }

        /** A linked guest: the account id and the channel id (agora_momoid) they link with. */
        public static class ConferenceItemEntity {
            private String momoid;
            private String agora_momoid;
            private String nickname;
            private String avatar;
            private int positionIndex;
            private int mute_type;
            private long score;
            private String guestLabel;
            private int follow;
            private int slave_live_pause;
            private List<String> rank_avatar;

            public String getMomoid() {
                return momoid;
            }

            public String getAgora_momoid() {
                return agora_momoid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            /** The seat (1 to 6) the guest takes. */
            public int getPositionIndex() {
                return positionIndex;
            }

            /** 1 or 3: muted. */
            public int getMute_type() {
                return mute_type;
            }

            /** The guest's thumbs. */
            public long getScore() {
                return score;
            }

            public String getGuestLabel() {
                return guestLabel;
            }

            /** 1: the current user follows the guest. */
            public int getFollow() {
                return follow;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            /** The top givers' avatars. */
            public List<String> getRank_avatar() {
                return rank_avatar;
            }

            /** Whether the guest paused their video. */
            public boolean slaveLivePause() {
                return slave_live_pause == 1;
            }
        }
    }
}

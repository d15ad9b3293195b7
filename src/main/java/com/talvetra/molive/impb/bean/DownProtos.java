package com.talvetra.molive.impb.bean;

/**
 * The room's IM messages, as the IM connection decodes them.
 */
public final class DownProtos {
    private DownProtos() {
    }

    /** A protobuf enum value: its number. */
    public static class EnumValue {
        private final int number;

        public EnumValue(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    /** A star's PK (arena) link stops. */
    public static class StarPkLinkStop {
        private final int pkType;
        private final EnumValue stopType;
        private final EnumValue pkResult;
        private final String pkResultStarid;
        private final long rewardPunishmentTime;

        public StarPkLinkStop(int pkType, int stopType, int pkResult, String pkResultStarid, long rewardPunishmentTime) {
            this.pkType = pkType;
            this.stopType = new EnumValue(stopType);
            this.pkResult = new EnumValue(pkResult);
            this.pkResultStarid = pkResultStarid;
            this.rewardPunishmentTime = rewardPunishmentTime;
        }

        public int getPkType() {
            return pkType;
        }

        public EnumValue getStopType() {
            return stopType;
        }

        public EnumValue getPkResult() {
            return pkResult;
        }

        public String getPkResultStarid() {
            return pkResultStarid;
        }

        public long getRewardPunishmentTime() {
            return rewardPunishmentTime;
        }
    }

    /** A linked user's heartbeat stopped. */
    public static class LinkHeartBeatStop {
        private final String momoid;

        public LinkHeartBeatStop(String momoid) {
            this.momoid = momoid;
        }

        public String getMomoid() {
            return momoid;
        }
    }

    /** A star's thumbs (likes) in an arena changed. */
    public static class StarPkArenaLinkThumbsChange {
        private final String starId;
        private final long thumbs;

        public StarPkArenaLinkThumbsChange(String starId, long thumbs) {
            this.starId = starId;
            this.thumbs = thumbs;
        }

        public String getStarId() {
            return starId;
        }

        public long getThumbs() {
            return thumbs;
        }
    }

    /** A flash chat message: its type and JSON data. */
    public static class FlashChat {
        private final String type;
        private final String data;

        public FlashChat(String type, String data) {
            this.type = type;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }

    public static final class Set {
        private Set() {
        }

        /** How many users are online in the room. */
        public static class RoomOnlineNum {
            private final int onlineNumber;

            public RoomOnlineNum(int onlineNumber) {
                this.onlineNumber = onlineNumber;
            }

            public int getOnlineNumber() {
                return onlineNumber;
            }
        }
    }

    public static final class Link {
        private Link() {
        }

        /** The anchor sets a linked guest's mute type. */
        public static class AllDayRoomLink_SetSlaveMute {
            private final int type;

            public AllDayRoomLink_SetSlaveMute(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }
        }
    }
}

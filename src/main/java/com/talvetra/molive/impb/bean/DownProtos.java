package com.talvetra.molive.impb.bean;

import java.util.List;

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

    /** Controls a room's LS game: its type (1 start, 2 end, 3 the players), scene, game, effect and ext JSON. */
    public static class RoomLsGameControl {
        private final int type;
        private final String sceneId;
        private final String gameId;
        private final String effectId;
        private final String ext;

        public RoomLsGameControl(int type, String sceneId, String gameId, String effectId, String ext) {
            this.type = type;
            this.sceneId = sceneId;
            this.gameId = gameId;
            this.effectId = effectId;
            this.ext = ext;
        }

        public int getType() {
            return type;
        }

        public String getSceneId() {
            return sceneId;
        }

        public String getGameId() {
            return gameId;
        }

        public String getEffectId() {
            return effectId;
        }

        public String getExt() {
            return ext;
        }
    }

    /** A star's thumbs (heat) in the room. */
    public static class Thumbs {
        private String starid;
        private long thumbs;

        public Thumbs(String starid, long thumbs) {
            this.starid = starid;
            this.thumbs = thumbs;
        }

        public String getStarid() {
            return starid;
        }

        public long getThumbs() {
            return thumbs;
        }
    }

    /** A linked (slave) room's thumbs. */
    public static class SlaveThumbs {
        private String slaveMomoid;
        private long thumbs;

        public String getSlaveMomoid() {
            return slaveMomoid;
        }

        public long getThumbs() {
            return thumbs;
        }
    }

    /** A star quit the room. */
    public static class StarQuit {
        private String starId;

        public String getStarId() {
            return starId;
        }
    }

    /** A multi-room PK: its state, times and art, its stars and their results. */
    public static class MultiPkInfo {
        private int type;
        private long timestamp;
        private long startTime;
        private long endTime;
        private String pkid;
        private int status;
        private long showEndTime;
        private String pkBgImg;
        private String endBgImg;
        private String startSvga;
        private String endSvga;
        private String newEndSvga;
        private String newStartSvga;
        private List<MultiPkUserInfo> userInfo;
        private List<MultiPkResultInfo> pkInfo;

        public int getType() {
            return type;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getPkid() {
            return pkid;
        }

        public int getStatus() {
            return status;
        }

        public long getShowEndTime() {
            return showEndTime;
        }

        public String getPkBgImg() {
            return pkBgImg;
        }

        public String getEndBgImg() {
            return endBgImg;
        }

        public String getStartSvga() {
            return startSvga;
        }

        public String getEndSvga() {
            return endSvga;
        }

        public String getNewEndSvga() {
            return newEndSvga;
        }

        public String getNewStartSvga() {
            return newStartSvga;
        }

        public List<MultiPkUserInfo> getUserInfoList() {
            return userInfo;
        }

        public List<MultiPkResultInfo> getPkInfoList() {
            return pkInfo;
        }
    }

    /** A multi-room PK started: the same data as its progress. */
    public static class StartMultiPkLinkSuccess extends MultiPkInfo {
    }

    /** A star in a multi-room PK. */
    public static class MultiPkUserInfo {
        public String pkGroupId;
        private String encryptMomoid;
        private String momoid;
        private String avatar;
        private String name;
        private String startColorValue;
        private String endColorValue;

        public String getEncryptMomoid() {
            return encryptMomoid;
        }

        public String getMomoid() {
            return momoid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getStartColorValue() {
            return startColorValue;
        }

        public String getEndColorValue() {
            return endColorValue;
        }
    }

    /** A star's or a group's result in a multi-room PK. */
    public static class MultiPkResultInfo {
        private String momoid;
        private String pkGroupId;
        private int ret;
        private long score;

        public String getMomoid() {
            return momoid;
        }

        public String getPkGroupId() {
            return pkGroupId;
        }

        public int getRet() {
            return ret;
        }

        public long getScore() {
            return score;
        }
    }

    /** The content activity's PK: its state, times, colour and stars. */
    public static class ContentActivityPkInfo {
        private long timestamp;
        private long endTime;
        private long pkEndTime;
        private String pkId;
        private int status;
        private String pkBgColor;
        private List<PkInfo> pkInfo;

        public long getTimestamp() {
            return timestamp;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getPkEndTime() {
            return pkEndTime;
        }

        public String getPkId() {
            return pkId;
        }

        public int getStatus() {
            return status;
        }

        public String getPkBgColor() {
            return pkBgColor;
        }

        public List<PkInfo> getPkInfoList() {
            return pkInfo;
        }

        public static class PkInfo {
            private String momoid;
            private String rankIcon;
            private String starIcon;
            private String avatar;
            private long score;
            private String name;

            public String getMomoid() {
                return momoid;
            }

            public String getRankIcon() {
                return rankIcon;
            }

            public String getStarIcon() {
                return starIcon;
            }

            public String getAvatar() {
                return avatar;
            }

            public long getScore() {
                return score;
            }

            public String getName() {
                return name;
            }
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

        /** The top givers of a star or guest. */
        public static class Rank {
            private final String starid;
            private final List<Item> items;

            public Rank(String starid, List<Item> items) {
                this.starid = starid;
                this.items = items;
            }

            public String getStarid() {
                return starid;
            }

            public List<Item> getItemsList() {
                return items;
            }

            public static class Item {
                private final String avator;

                public Item(String avator) {
                    this.avator = avator;
                }

                public String getAvator() {
                    return avator;
                }
            }
        }
    }

    public static final class Link {
        private Link() {
        }

        /** The anchor sets a linked guest's mute type. */
        public static class AllDayRoomLink_SetSlaveMute {
            private final int type;
            private String momoid;

            public AllDayRoomLink_SetSlaveMute(int type) {
                this.type = type;
            }

            public AllDayRoomLink_SetSlaveMute(int type, String momoid) {
                this.type = type;
                this.momoid = momoid;
            }

            public String getMomoid() {
                return momoid;
            }

            public int getType() {
                return type;
            }
        }

        /** The room's star asks the visiting anchor to end the link. */
        public static class AllDayRoomLink_StarRequestClose {
        }

        /** How many viewers wait to link, with their avatars. */
        public static class VideoLink_Count {
            private final int linkModel;
            private final int count;
            private final List<Item> items;

            public VideoLink_Count(int linkModel, int count, List<Item> items) {
                this.linkModel = linkModel;
                this.count = count;
                this.items = items;
            }

            public int getLinkModel() {
                return linkModel;
            }

            public int getCount() {
                return count;
            }

            public List<Item> getItemsList() {
                return items;
            }

            @Override
            public String toString() {
                return "VideoLink_Count{linkModel=" + linkModel + ", count=" + count + "}";
            }

            public static class Item {
                private final String avator;

                public Item(String avator) {
                    this.avator = avator;
                }

                public String getAvator() {
                    return avator;
                }
            }
        }

        /** A viewer applies to link (slaveEncryId: the channel id the viewer will link with). */
        public static class VideoLink_UserApply {
            private final int linkModel;
            private final String slaveEncryId;

            public VideoLink_UserApply(int linkModel, String slaveEncryId) {
                this.linkModel = linkModel;
                this.slaveEncryId = slaveEncryId;
            }

            public int getLinkModel() {
                return linkModel;
            }

            public String getSlaveEncryId() {
                return slaveEncryId;
            }

            @Override
            public String toString() {
                return "VideoLink_UserApply{linkModel=" + linkModel + ", slaveEncryId=" + slaveEncryId + "}";
            }
        }

        /** The anchor mutes (type 1) or unmutes a linked guest. */
        public static class VideoLink_SetSlaverMute {
            private final int linkModel;
            private final int type;

            public VideoLink_SetSlaverMute(int linkModel, int type) {
                this.linkModel = linkModel;
                this.type = type;
            }

            public int getLinkModel() {
                return linkModel;
            }

            public int getType() {
                return type;
            }
        }

        /** A guest's mute state changed (the mute type it now has). */
        public static class VideoLink_SlaverMuteSuccess {
            private final int linkModel;
            private final int type;

            public VideoLink_SlaverMuteSuccess(int linkModel, int type) {
                this.linkModel = linkModel;
                this.type = type;
            }

            public int getLinkModel() {
                return linkModel;
            }

            public int getType() {
                return type;
            }
        }

        public static class VideoLink_StarAgree {
            private final int linkModel;

            public VideoLink_StarAgree(int linkModel) {
                this.linkModel = linkModel;
            }

            public int getLinkModel() {
                return linkModel;
            }

            @Override
            public String toString() {
                return "VideoLink_StarAgree{linkModel=" + linkModel + "}";
            }
        }

        /** The anchor closes the link of the viewer this reaches. */
        public static class VideoLink_StarRequestClose {
            private final int linkModel;

            public VideoLink_StarRequestClose(int linkModel) {
                this.linkModel = linkModel;
            }

            public int getLinkModel() {
                return linkModel;
            }

            @Override
            public String toString() {
                return "VideoLink_StarRequestClose{linkModel=" + linkModel + "}";
            }
        }

        /** The link's media provider failed. */
        public static class AllDayRoomProviderErr {
            private String errorMsg;

            public String getErrorMsg() {
                return errorMsg;
            }
        }
    }

    /** The stage's show is over. */
    public static class GuinnessFinish {
    }

    /** The stage's host took this anchor off the stage. */
    public static class GuinnessStarKick {
    }

    /** The stage's host invites this anchor (type 0, answer within countDown seconds) or takes it back (1). */
    public static class GuinnessHostInviteLink {
        private final int type;
        private final String hostId;
        private final String hostRoomid;
        private final int countDown;
        private final String icon;

        public GuinnessHostInviteLink(int type, String hostId, String hostRoomid, int countDown, String icon) {
            this.type = type;
            this.hostId = hostId;
            this.hostRoomid = hostRoomid;
            this.countDown = countDown;
            this.icon = icon;
        }

        public int getType() {
            return type;
        }

        public String getHostId() {
            return hostId;
        }

        public String getHostRoomid() {
            return hostRoomid;
        }

        public int getCountDown() {
            return countDown;
        }

        public String getIcon() {
            return icon;
        }
    }

    /** Whether the viewer's leaving the room is blocked, and the goto to open instead. */
    public static class QuitRoomIntercept {
        private final boolean needBlock;
        private final String action;

        public QuitRoomIntercept(boolean needBlock, String action) {
            this.needBlock = needBlock;
            this.action = action;
        }

        public boolean getNeedBlock() {
            return needBlock;
        }

        public String getAction() {
            return action;
        }
    }
}

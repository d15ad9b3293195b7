/*
 * Defines the decoded IM messages of a live room as plain value types, grouped into the
 * non-instantiable holders DownProtos, Set, Link and Pay. Most types take their values in a
 * constructor and expose them through getters. Activity, SuperActivityWindow2 and
 * SuperActivityWindow2Item are filled through Builders that write into one instance and return it
 * from build. Lists are stored as the reference passed in and returned as that same reference.
 * UpdateHallPKInfo keeps extra fields outside its constructor, and only copyExtras fills them,
 * from another instance.
 */
package com.talvetra.molive.impb.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's IM messages, as the IM connection decodes them.
 */
public final class DownProtos {
    /**
     * Private, so the class serves only as a namespace for the nested message types.
     */
    private DownProtos() {
    }

    /** A protobuf enum value: its number. */
    public static class EnumValue {
        /**
         * Fixed once constructed; StarPkLinkStop wraps its stop type and its result in instances
         * of this.
         */
        private final int number;

        public EnumValue(int number) {
            this.number = number;
        }

        /**
         * Returns the int given to the constructor; nothing here maps it to named constants.
         */
        public int getNumber() {
            return number;
        }
    }

    /** A star's PK (arena) link stops. */
    public static class StarPkLinkStop {
        /**
         * Kept as a raw int, unlike stopType and pkResult, which are wrapped as EnumValue.
         */
        private final int pkType;
        private final EnumValue stopType;
        private final EnumValue pkResult;
        private final String pkResultStarid;
        private final long rewardPunishmentTime;

        /**
         * Takes the stop type and result as plain ints and wraps each in a new EnumValue, so
         * getStopType().getNumber() returns the int passed here: stopType 2 reads back as 2.
         */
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

        /**
         * Returns the EnumValue made in the constructor, the same object on every call.
         */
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
        /**
         * The user whose heartbeat stopped, named by momoid.
         */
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

        /**
         * A long, so counts past the int range are kept whole.
         */
        public long getThumbs() {
            return thumbs;
        }
    }

    /** A flash chat message: its type and JSON data. */
    public static class FlashChat {
        /**
         * Tells the reader how to read data; this class does no parsing of the JSON itself.
         */
        private final String type;
        private final String data;

        public FlashChat(String type, String data) {
            this.type = type;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns the JSON text exactly as it was stored.
         */
        public String getData() {
            return data;
        }
    }

    /** Controls a room's LS game: its type (1 start, 2 end, 3 the players), scene, game, effect and ext JSON. */
    public static class RoomLsGameControl {
        /**
         * Stored as given; nothing here limits it to 1, 2 or 3.
         */
        private final int type;
        private final String sceneId;
        private final String gameId;
        private final String effectId;
        /**
         * Raw JSON text, left unparsed here.
         */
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


    /** A linked (slave) room's thumbs. */
    public static class SlaveThumbs {
        /**
         * Non-final, unlike most message fields here, but only the constructor writes it.
         */
        private String slaveMomoid;
        private long thumbs;

        public SlaveThumbs(String slaveMomoid, long thumbs) {
            this.slaveMomoid = slaveMomoid;
            this.thumbs = thumbs;
        }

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

        public StarQuit(String starId) {
            this.starId = starId;
        }

        public String getStarId() {
            return starId;
        }
    }

    /** A multi-room PK: its state, times and art, its stars and their results. */
    public static class MultiPkInfo {
        /**
         * Private fields read through getters; a field that is never written stays at its Java
         * default, 0 or null, and its getter returns that unchanged.
         */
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
        /**
         * Both list getters return the stored reference itself, which is null when the field was
         * never written.
         */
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

        /**
         * Named getUserInfoList although the field is userInfo; returns the stored list itself.
         */
        public List<MultiPkUserInfo> getUserInfoList() {
            return userInfo;
        }

        /**
         * Named for the pkInfo field; returns the stored list itself, or null when it is unset.
         */
        public List<MultiPkResultInfo> getPkInfoList() {
            return pkInfo;
        }
    }

    /** A multi-room PK started: the same data as its progress. */
    public static class StartMultiPkLinkSuccess extends MultiPkInfo {
    }

    /** A star in a multi-room PK. */
    public static class MultiPkUserInfo {
        /**
         * Public, unlike the other fields, so callers may read or write it directly without a
         * getter.
         */
        public String pkGroupId;
        /**
         * The encrypted and the plain momoid are held separately; neither is derived from the
         * other here.
         */
        private String encryptMomoid;
        private String momoid;
        private String avatar;
        private String name;
        /**
         * Colour strings stored as given; no parsing happens in this class.
         */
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
        /**
         * Holds both keys so one type serves a star's result and a group's result; nothing here
         * requires either key to be set.
         */
        private String pkGroupId;
        /**
         * Result code stored as given; its values are not defined in this class.
         */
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
        /**
         * The stars of the PK; null when the field was never written.
         */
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

        /**
         * Returns the stored PkInfo list itself, or null when unset, so a caller that changes it
         * changes this message.
         */
        public List<PkInfo> getPkInfoList() {
            return pkInfo;
        }

        /**
         * One star in the content activity's PK: identity, icons and score, each readable through
         * a getter.
         */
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

    /**
     * Namespace for room-setting messages; the private constructor stops instances.
     */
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

            /**
             * Keeps the list it is passed, so later changes to that list show through
             * getItemsList.
             */
            public Rank(String starid, List<Item> items) {
                this.starid = starid;
                this.items = items;
            }

            public String getStarid() {
                return starid;
            }

            /**
             * Returns the list passed to the constructor, the same reference on each call.
             */
            public List<Item> getItemsList() {
                return items;
            }

            /**
             * One giver in the rank, holding only an avatar string under the field name avator.
             */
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
    

        /** The all-day room was created (status 1) or not. */
        public static class AllDayRoomCreateSuccess {
            private final int status;

            public AllDayRoomCreateSuccess(int status) {
                this.status = status;
            }

            public int getStatus() {
                return status;
            }
        }
        /** A room activity to show (action 0 with empty ids clears it). */
        public static class Activity {
            /**
             * Filled only through Builder, since the fields are private and this class has no
             * setters.
             */
            private List<String> urls;
            private int duration;
            /**
             * Together with actid and urls this makes the clear case named above; the class itself
             * applies no such rule.
             */
            private int action;
            private String actid;
            private String url;

            /**
             * Returns the list given to the builder, or null when setUrls was never called.
             */
            public List<String> getUrls() {
                return urls;
            }

            public int getDuration() {
                return duration;
            }

            public int getAction() {
                return action;
            }

            public String getActid() {
                return actid;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Writes into one Activity made with the builder; build returns that same instance, so
             * each builder yields one object and setters called after build still change it.
             */
            public static class Builder {
                private final Activity activity = new Activity();

                public Builder setUrls(List<String> urls) {
                    activity.urls = urls;
                    return this;
                }

                public Builder setDuration(int duration) {
                    activity.duration = duration;
                    return this;
                }

                public Builder setAction(int action) {
                    activity.action = action;
                    return this;
                }

                public Builder setActid(String actid) {
                    activity.actid = actid;
                    return this;
                }

                public Builder setUrl(String url) {
                    activity.url = url;
                    return this;
                }

                public Activity build() {
                    return activity;
                }
            }
        }
    }

    /**
     * Namespace for link messages; the private constructor stops instances.
     */
    public static final class Link {
        private Link() {
        }

        /** The star invites the viewer to link: the invitation's title and the goto that takes them there. */
        public static class LinkStarInviteUserLink {
            /**
             * Field names keep the message's underscore style, and the getters mirror them.
             */
            private final String link_title;
            private final String proto_goto;

            public LinkStarInviteUserLink(String link_title, String proto_goto) {
                this.link_title = link_title;
                this.proto_goto = proto_goto;
            }

            public String getLink_title() {
                return link_title;
            }

            public String getProto_goto() {
                return proto_goto;
            }
        }

        /** The anchor sets a linked guest's mute type. */
        public static class AllDayRoomLink_SetSlaveMute {
            /**
             * Always set; momoid stays null when the one-argument constructor is used.
             */
            private final int type;
            private String momoid;

            /**
             * Leaves momoid null, so getMomoid then returns null.
             */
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
            /**
             * Held apart from items, so count need not match the list's size.
             */
            private final int count;
            private final List<Item> items;

            /**
             * Keeps the list reference it is given; getItemsList returns that same list, possibly
             * null, unlike AllDayRoomLink_Count, which swaps null for an empty list.
             */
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

            /**
             * Leaves out items, so the string stays short however many avatars there are:
             * linkModel 1 and count 3 give VideoLink_Count{linkModel=1, count=3}.
             */
            @Override
            public String toString() {
                return "VideoLink_Count{linkModel=" + linkModel + ", count=" + count + "}";
            }

            /**
             * Avatar of one waiting viewer, under the field name avator.
             */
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
                // Includes slaveEncryId, which prints as null when it is null.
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

        /**
         * A message that carries only its link mode.
         */
        public static class VideoLink_StarAgree {
            private final int linkModel;

            public VideoLink_StarAgree(int linkModel) {
                this.linkModel = linkModel;
            }

            public int getLinkModel() {
                return linkModel;
            }

            /**
             * Prints only the link mode: mode 2 gives VideoLink_StarAgree{linkModel=2}.
             */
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

            /**
             * Same form as VideoLink_StarAgree's string under this class's name: linkModel 1
             * prints VideoLink_StarRequestClose{linkModel=1}.
             */
            @Override
            public String toString() {
                return "VideoLink_StarRequestClose{linkModel=" + linkModel + "}";
            }
        }

    

        /** The number of users asking to link, with their avatars. */
        public static class AllDayRoomLink_Count {
            /**
             * Stored apart from the list; no check ties it to the list's size.
             */
            private final int count;
            private final List<Item> items;

            /**
             * Accepts a null list; getItemsList then hands back an empty one instead.
             */
            public AllDayRoomLink_Count(int count, List<Item> items) {
                this.count = count;
                this.items = items;
            }

            public int getCount() {
                return count;
            }

            public List<Item> getItemsList() {
                // A null list comes back as a fresh empty ArrayList on each call, so callers can
                // iterate without a null check, but adding to that list changes nothing stored
                // here.
                return items == null ? new ArrayList<>() : items;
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
        /** A user asks to link: their encrypted link id. */
        public static class AllDayRoomLink_UserApply {
            private final String slaveEncryId;

            public AllDayRoomLink_UserApply(String slaveEncryId) {
                this.slaveEncryId = slaveEncryId;
            }

            public String getSlaveEncryId() {
                return slaveEncryId;
            }
        }
    }

    /**
     * Namespace for pay messages; the private constructor stops instances.
     */
    public static final class Pay {
        private Pay() {
        }

        /** The star's star light (thumbs) in the room. */
        public static class Thumbs {
            private final String starid;
            private final long thumbs;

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
    }
    /** The publish provider failed. */
    public static class AllDayRoomProviderErr {
        private final String errorMsg;

        public AllDayRoomProviderErr(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
    /** The hall's wait list for a link mode changed. */
    public static class HallUpdateWaitList {
        private final int linkMode;
        /**
         * Held apart from waitList, so it need not match the number of avatars sent.
         */
        private final int count;
        private final List<WaitUser> waitList;

        /**
         * Stores the list reference as given, so getWaitList returns null if null was passed.
         */
        public HallUpdateWaitList(int linkMode, int count, List<WaitUser> waitList) {
            this.linkMode = linkMode;
            this.count = count;
            this.waitList = waitList;
        }

        public int getLinkMode() {
            return linkMode;
        }

        public int getCount() {
            return count;
        }

        public List<WaitUser> getWaitList() {
            return waitList;
        }

        /**
         * One waiting user, carrying only an avatar.
         */
        public static class WaitUser {
            private final String avatar;

            public WaitUser(String avatar) {
                this.avatar = avatar;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
    /** A user of a hall PK team: their name, avatar and PK score. */
    public static class HallPKUser {
        private final String momoid;
        private final String name;
        private final String avatar;
        private final long score;

        /**
         * Sets the four core fields; labelUrl and svgaUrl are left null by this constructor.
         */
        public HallPKUser(String momoid, String name, String avatar, long score) {
            this.momoid = momoid;
            this.name = name;
            this.avatar = avatar;
            this.score = score;
        }

        public String getMomoid() {
            return momoid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getScore() {
            return score;
        }

        /**
         * Non-final, unlike the four fields above, and private with no setter.
         */
        private String labelUrl;
        private String svgaUrl;

        /** The picture of the user's PK label. */
        public String getLabelUrl() {
            return labelUrl;
        }

        /** The user's effect in a PK round. */
        public String getSvgaUrl() {
            return svgaUrl;
        }
    }
    /** The hall PK's stage (1 begin, 2 and 3 running, 4 over), time left, scores and teams. */
    public static class UpdateHallPKInfo {
        /**
         * Stored as given; nothing here limits it to the stages listed above.
         */
        private final int stage;
        private final boolean ifTeam;
        private final long blueScore;
        private final long redScore;
        /**
         * Time left, stored as given in the message's own unit.
         */
        private final int time;
        private final List<HallPKUser> blueUsers;
        private final List<HallPKUser> redUsers;

        /**
         * Takes the two-team fields only; the extra fields declared below keep their defaults
         * until copyExtras copies them from another instance.
         */
        public UpdateHallPKInfo(int stage, boolean ifTeam, long blueScore, long redScore, int time,
                                List<HallPKUser> blueUsers, List<HallPKUser> redUsers) {
            this.stage = stage;
            // Tells a team PK from a PK of no teams; the team lists are stored whatever its value.
            this.ifTeam = ifTeam;
            this.blueScore = blueScore;
            this.redScore = redScore;
            this.time = time;
            this.blueUsers = blueUsers;
            this.redUsers = redUsers;
        }

        public int getStage() {
            return stage;
        }

        public boolean getIfTeam() {
            return ifTeam;
        }

        public long getBlueScore() {
            return blueScore;
        }

        public long getRedScore() {
            return redScore;
        }

        public int getTime() {
            return time;
        }

        /**
         * Returns the list passed to the constructor, not a copy.
         */
        public List<HallPKUser> getBlueUsers() {
            return blueUsers;
        }

        public List<HallPKUser> getRedUsers() {
            return redUsers;
        }

        /**
         * Outside the constructor, and only copyExtras writes them, so a new instance reads 0 and
         * null here until it is called.
         */
        private long teamNum;
        private long yellowScore;
        private List<HallPKUser> yellowUsers;
        private List<HallPKUser> users;
        private List<HallPKUser> userBars;
        private String svgaUrl;
        private String pkId;

        /** The PK's id. */
        public String getPkId() {
            return pkId;
        }

        /** The number of teams (2 or 3). */
        public long getTeamNum() {
            return teamNum;
        }

        public long getYellowScore() {
            return yellowScore;
        }

        public List<HallPKUser> getYellowUsers() {
            return yellowUsers;
        }

        /** The PK's users (a PK of no teams, and a round's users). */
        public List<HallPKUser> getUsers() {
            return users;
        }

        /** The users' score bars of a PK of no teams. */
        public List<HallPKUser> getUserBars() {
            return userBars;
        }

        /** The effect of the PK's last stage. */
        public String getSvgaUrl() {
            return svgaUrl;
        }

        /** The extra fields are taken from the push too. */
        protected void copyExtras(UpdateHallPKInfo info) {
            // Copies values and list references field by field, so both instances then share the
            // same yellowUsers, users and userBars lists; the final fields set by the constructor,
            // such as stage and the scores, keep their own values.
            teamNum = info.teamNum;
            yellowScore = info.yellowScore;
            yellowUsers = info.yellowUsers;
            users = info.users;
            userBars = info.userBars;
            svgaUrl = info.svgaUrl;
            pkId = info.pkId;
        }
    }
    /** A hall was created for the owner: its action (a goto). */
    public static class CreateGuildHallRoom {
        /**
         * A goto action string, stored unparsed.
         */
        private final String action;

        public CreateGuildHallRoom(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /** The hall invites the viewer: a chip with an icon and text, shown for countdownTime seconds. */
    public static class HallUpdateInvitationInfo {
        /**
         * Whether to show the chip; the other fields are stored whatever its value.
         */
        private final boolean ifShow;
        private final String icon;
        private final String invitationText;
        private final String gotoAction;
        private final int countdownTime;

        public HallUpdateInvitationInfo(boolean ifShow, String icon, String invitationText, String gotoAction, int countdownTime) {
            this.ifShow = ifShow;
            this.icon = icon;
            this.invitationText = invitationText;
            this.gotoAction = gotoAction;
            this.countdownTime = countdownTime;
        }

        /**
         * Boolean getters here use the getX form to match the field names, not isX.
         */
        public boolean getIfShow() {
            return ifShow;
        }

        public String getIcon() {
            return icon;
        }

        public String getInvitationText() {
            return invitationText;
        }

        public String getGotoAction() {
            return gotoAction;
        }

        public int getCountdownTime() {
            return countdownTime;
        }
    }

    /** A left-side icon of the room's activity gathering. */
    public static class LeftGatherIcon {
        /**
         * The only value the message carries.
         */
        private final String id;

        public LeftGatherIcon(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
    /** The super activity windows of a room; clearAllActivity removes the ones shown. */
    public static class SuperActivityWindow2 {
        /**
         * Set only through Builder; both getters return what it stored, and items may be null.
         */
        private List<SuperActivityWindow2Item> items;
        private boolean clearAllActivity;

        public List<SuperActivityWindow2Item> getItems() {
            return items;
        }

        public boolean getClearAllActivity() {
            return clearAllActivity;
        }

        /**
         * Writes into one window made with the builder and returns that same instance from build.
         */
        public static class Builder {
            private final SuperActivityWindow2 window = new SuperActivityWindow2();

            public Builder setItems(List<SuperActivityWindow2Item> items) {
                window.items = items;
                return this;
            }

            public Builder setClearAllActivity(boolean clearAllActivity) {
                window.clearAllActivity = clearAllActivity;
                return this;
            }

            /**
             * Returns the instance the setters filled; calling build twice returns the same
             * object.
             */
            public SuperActivityWindow2 build() {
                return window;
            }
        }
    }
    /** One super activity window: where it sits and what it shows. */
    public static class SuperActivityWindow2Item {
        /**
         * Each field is set through Builder; an unset one keeps its Java default, 0, 0.0 or null.
         */
        private String activityId;
        private int activityType;
        private int duration;
        private String iconUrl;
        /**
         * Origin and position are separate float pairs, each stored exactly as the builder
         * receives it.
         */
        private float originX;
        private float originY;
        private float positionX;
        private float positionY;
        private String smallUrl;
        private String url;
        private String webData;
        private int weight;

        public String getActivityId() {
            return activityId;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Builds one item: every setter writes into the same instance that build returns.
         */
        public static class Builder {
            private final SuperActivityWindow2Item item = new SuperActivityWindow2Item();

            public Builder setActivityId(String activityId) {
                item.activityId = activityId;
                return this;
            }

            public Builder setActivityType(int activityType) {
                item.activityType = activityType;
                return this;
            }

            public Builder setDuration(int duration) {
                item.duration = duration;
                return this;
            }

            public Builder setIconUrl(String iconUrl) {
                item.iconUrl = iconUrl;
                return this;
            }

            public Builder setOriginX(float originX) {
                item.originX = originX;
                return this;
            }

            public Builder setOriginY(float originY) {
                item.originY = originY;
                return this;
            }

            public Builder setPositionX(float positionX) {
                item.positionX = positionX;
                return this;
            }

            public Builder setPositionY(float positionY) {
                item.positionY = positionY;
                return this;
            }

            public Builder setSmallUrl(String smallUrl) {
                item.smallUrl = smallUrl;
                return this;
            }

            public Builder setUrl(String url) {
                item.url = url;
                return this;
            }

            public Builder setWebData(String webData) {
                item.webData = webData;
                return this;
            }

            public Builder setWeight(int weight) {
                item.weight = weight;
                return this;
            }

            /**
             * Returns the same item on every call, so a setter called after build still changes
             * it.
             */
            public SuperActivityWindow2Item build() {
                return item;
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
        /**
         * Stored as given; values other than 0 and 1 are not rejected here.
         */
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
        /**
         * Both values are stored as given; action is kept even when needBlock is false.
         */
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

    /** A seat of a hall battle team: the user, their seat, mute, link and encoding, and their blood. */
    public static class HallBattleLink {
        /**
         * Private fields with getters only; unwritten ones read as 0, 0.0 or null, except extJson.
         */
        private String momoid;
        private String encryptId;
        private String avatar;
        private String name;
        private long thumbs;
        private int muteType;
        private int positionIndex;
        private String roomId;
        private int linkType;
        private String extJson;
        private int vbitRate;
        private String hallId;
        /**
         * A window rectangle as four ints, with the encoded size and ratio beside it; this class
         * does not relate them.
         */
        private int windowX;
        private int windowY;
        private int windowW;
        private int windowH;
        private int encodeWidth;
        private int encodeHeight;
        /**
         * Ints rather than booleans, stored as the message gives them.
         */
        private int connected;
        private int isHost;
        private double encodeRatio;
        /**
         * Blood status and scores; currentBloodScore is not checked against totalBloodScore here.
         */
        private int bloodStatus;
        private long currentBloodScore;
        private long totalBloodScore;
        private String svgaUrl;

        /**
         * The one-line getters return fields unchanged, except getExtJson below.
         */
        public String getMomoid() { return momoid; }
        public String getEncryptId() { return encryptId; }
        public String getAvatar() { return avatar; }
        public String getName() { return name; }
        public long getThumbs() { return thumbs; }
        public int getMuteType() { return muteType; }
        public int getPositionIndex() { return positionIndex; }
        public String getRoomId() { return roomId; }
        public int getLinkType() { return linkType; }
        /**
         * Turns a null extJson into an empty string, so callers can parse or compare it without a
         * null check; a non-null value is returned unchanged.
         */
        public String getExtJson() { return extJson == null ? "" : extJson; }
        public int getVbitRate() { return vbitRate; }
        public String getHallId() { return hallId; }
        public int getWindowX() { return windowX; }
        public int getWindowY() { return windowY; }
        public int getWindowW() { return windowW; }
        public int getWindowH() { return windowH; }
        public int getEncodeWidth() { return encodeWidth; }
        public int getEncodeHeight() { return encodeHeight; }
        public int getConnected() { return connected; }
        public int getIsHost() { return isHost; }
        public double getEncodeRatio() { return encodeRatio; }
        public int getBloodStatus() { return bloodStatus; }
        public long getCurrentBloodScore() { return currentBloodScore; }
        public long getTotalBloodScore() { return totalBloodScore; }
        public String getSvgaUrl() { return svgaUrl; }
    }
    /**
     * A hall battle round: its stage (1 begin, 2 running, 4 over, 5 closed), countdown, the two
     * teams with their scores and mutes, the rival's channel, the result and modes.
     */
    public static class HallBattleRoundInfo {
        /**
         * Getters only, no constructor; unwritten fields read as 0 or null.
         */
        private long ts;
        private int stage;
        private int countdown;
        private long selfScore;
        private long rivalScore;
        private String remoteChannelId;
        private List<HallBattleLink> selfUsers;
        private List<HallBattleLink> rivalUsers;
        private String pkId;
        private int hostMute;
        private int slaverMute;
        private int bloodMode;
        private int exchangeTime;
        private int pkResult;

        /**
         * Getters return fields as stored; the two user lists come back as the same references,
         * null when unset.
         */
        public long getTs() { return ts; }
        public int getStage() { return stage; }
        public int getCountdown() { return countdown; }
        public long getSelfScore() { return selfScore; }
        public long getRivalScore() { return rivalScore; }
        public String getRemoteChannelId() { return remoteChannelId; }
        public List<HallBattleLink> getSelfUsersList() { return selfUsers; }
        public List<HallBattleLink> getRivalUsersList() { return rivalUsers; }
        public String getPkId() { return pkId; }
        public int getHostMute() { return hostMute; }
        public int getSlaverMute() { return slaverMute; }
        public int getBloodMode() { return bloodMode; }
        public int getExchangeTime() { return exchangeTime; }
        public int getPkResult() { return pkResult; }
    }
    /** The hall battle's slay: its status, the lead it needs, its times and animation. */
    public static class HallBattleSlayInfo {
        /**
         * Every field is final and set once by the constructor.
         */
        private final long ts;
        private final int slayStatus;
        private final long slayValue;
        private final int slayTotalTime;
        /**
         * Remaining and total times are both stored; nothing here keeps remaining at or below
         * total.
         */
        private final int slayRemainTime;
        private final String slayAnime;

        public HallBattleSlayInfo(long ts, int slayStatus, long slayValue, int slayTotalTime, int slayRemainTime, String slayAnime) {
            this.ts = ts;
            this.slayStatus = slayStatus;
            this.slayValue = slayValue;
            this.slayTotalTime = slayTotalTime;
            this.slayRemainTime = slayRemainTime;
            this.slayAnime = slayAnime;
        }

        public long getTs() { return ts; }
        public int getSlayStatus() { return slayStatus; }
        public long getSlayValue() { return slayValue; }
        public int getSlayTotalTime() { return slayTotalTime; }
        public int getSlayRemainTime() { return slayRemainTime; }
        public String getSlayAnime() { return slayAnime; }
    }
    /** A strike on the hall battle: its times and score multiplier. */
    public static class HallBattleStrikeInfo {
        /**
         * Times as ints next to a float multiplier; the remaining time is not checked against the
         * total.
         */
        private final int strikeRemainTime;
        private final int strikeTotalTime;
        private final float strikeTimes;

        public HallBattleStrikeInfo(int strikeRemainTime, int strikeTotalTime, float strikeTimes) {
            this.strikeRemainTime = strikeRemainTime;
            this.strikeTotalTime = strikeTotalTime;
            this.strikeTimes = strikeTimes;
        }

        public int getStrikeRemainTime() { return strikeRemainTime; }
        public int getStrikeTotalTime() { return strikeTotalTime; }
        public float getStrikeTimes() { return strikeTimes; }
    }
    /** A star's score in a hall battle, and their blood. */
    public static class HallBattleStarScore {
        /**
         * The same blood fields as HallBattleLink, carried here per star together with its thumbs.
         */
        private final String momoid;
        private final long thumbs;
        private final int bloodStatus;
        private final long currentBloodScore;
        private final long totalBloodScore;
        private final String svgaUrl;

        public HallBattleStarScore(String momoid, long thumbs, int bloodStatus, long currentBloodScore, long totalBloodScore, String svgaUrl) {
            this.momoid = momoid;
            this.thumbs = thumbs;
            this.bloodStatus = bloodStatus;
            this.currentBloodScore = currentBloodScore;
            this.totalBloodScore = totalBloodScore;
            this.svgaUrl = svgaUrl;
        }

        public String getMomoid() { return momoid; }
        public long getThumbs() { return thumbs; }
        public int getBloodStatus() { return bloodStatus; }
        public long getCurrentBloodScore() { return currentBloodScore; }
        public long getTotalBloodScore() { return totalBloodScore; }
        public String getSvgaUrl() { return svgaUrl; }
    }
    /** The hall battle's team scores and its stars' scores. */
    public static class HallBattleStarInfo {
        private final long selfScore;
        private final long rivalScore;
        /**
         * Kept as the passed list, not copied.
         */
        private final List<HallBattleStarScore> userScoreList;

        public HallBattleStarInfo(long selfScore, long rivalScore, List<HallBattleStarScore> userScoreList) {
            this.selfScore = selfScore;
            this.rivalScore = rivalScore;
            this.userScoreList = userScoreList;
        }

        public long getSelfScore() { return selfScore; }
        public long getRivalScore() { return rivalScore; }
        public List<HallBattleStarScore> getUserScoreList() { return userScoreList; }
    }

    /** The hall's random tool: its animation, then the users it picked and their results. */
    public static class HallRandToolInfo {
        /**
         * Two effects, one for the draw and one for its result, stored as given.
         */
        private String randSvgaUrl;
        private String randResultSvgaUrl;
        private List<RandResultUser> randResultList;

        /**
         * Return fields unchanged; the result list is null until it is written.
         */
        public String getRandSvgaUrl() { return randSvgaUrl; }
        public String getRandResultSvgaUrl() { return randResultSvgaUrl; }
        public List<RandResultUser> getRandResultList() { return randResultList; }

        /**
         * One picked user: momoid, the index of the pick and the result's icon.
         */
        public static class RandResultUser {
            private String momoid;
            private int randIndex;
            private String randResultIconUrl;

            public String getMomoid() { return momoid; }
            public int getRandIndex() { return randIndex; }
            public String getRandResultIconUrl() { return randResultIconUrl; }
        }
    }
    /** A hall battle message for the room's Lua page: its type and JSON. */
    public static class HallBattleLua {
        private final String type;
        private final String json;

        /**
         * Stores both strings unparsed.
         */
        public HallBattleLua(String type, String json) {
            this.type = type;
            this.json = json;
        }

        public String getType() { return type; }
        public String getJson() { return json; }
    }
    /** The hall set every seat anonymous. */
    public static class HallAnonymousSetAll {
    }
    /** The room's RTC provider changed: its push starts over on the new one. */
    public static class ChangeRTCProviderNotice {
    }
}

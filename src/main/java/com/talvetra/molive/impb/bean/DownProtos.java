package com.talvetra.molive.impb.bean;

import java.util.List;

/**
 * The live room's IM messages (down from the server), as their subscribers read them.
 */
public final class DownProtos {
    private DownProtos() {
    }

    public static final class Pay {
        private Pay() {
        }

        /** A star's or guest's thumbs (score) changed. */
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

    public static final class Set {
        private Set() {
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
    }
}

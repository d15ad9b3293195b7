package com.talvetra.molive.impb.bean;

/**
 * The room's IM messages, as the IM connection decodes them.
 */
public final class DownProtos {
    private DownProtos() {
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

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

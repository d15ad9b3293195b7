package com.talvetra.molive.connect.constant;

/**
 * The anchor's connect mode in the room.
 */
public enum ConnectMode {
    /**
     * The anchor is in no connect mode; every placeholder mode reports this.
     */
    None,
    Jiaoyou,
    Guinness,
    GuildHall,
    LiveTogether,
    LSGame,
    FlashChat
}

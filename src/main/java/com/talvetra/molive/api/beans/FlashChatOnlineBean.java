package com.talvetra.molive.api.beans;

/**
 * How many users are online in a flash chat room.
 */
public class FlashChatOnlineBean {
    /**
     * An int count; it reads 0 if never set.
     */
    private int online;

    public int getOnline() {
        return online;
    }
}

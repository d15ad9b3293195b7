package com.talvetra.molive.api.beans;

/**
 * The users online in a flash chat room (/social/flashChat/onlineList).
 */
public class FlashChatOnlineList extends BaseApiBean {
    private FlashChatOnlineBean data;

    /**
     * Null unless set; the count lives in getData().getOnline().
     */
    public FlashChatOnlineBean getData() {
        return data;
    }
}

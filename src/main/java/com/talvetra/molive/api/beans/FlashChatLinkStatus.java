package com.talvetra.molive.api.beans;

/**
 * The viewer's link status in a flash chat room (/social/flashChat/linkStatus).
 */
public class FlashChatLinkStatus extends BaseApiBean {
    private LinkStatusBean data;

    /**
     * Null unless set; check it before reading the status.
     */
    public LinkStatusBean getData() {
        return data;
    }
}

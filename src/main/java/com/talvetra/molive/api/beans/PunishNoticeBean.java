package com.talvetra.molive.api.beans;

/**
 * A punish notice to the anchor: type 0 shows it, type 1 ends the live.
 */
public class PunishNoticeBean {
    /**
     * Boxed, so it may be null, which is neither 0 nor 1; unboxing a null throws.
     */
    private Integer type;
    private NoticeDataBean noticeData;

    /**
     * Both fields are set only here and have no setters.
     */
    public PunishNoticeBean(Integer type, NoticeDataBean noticeData) {
        this.type = type;
        this.noticeData = noticeData;
    }

    public Integer getType() {
        return type;
    }

    public NoticeDataBean getNoticeData() {
        return noticeData;
    }
}

package com.talvetra.molive.api.beans;

/**
 * Builds the notice data of the dialogs the flash chat code shows itself.
 */
public final class FlashChatCommonNoticeDataFactory {
    private FlashChatCommonNoticeDataFactory() {
    }

    /**
     * Without text, the dialog gets an empty string, not null.
     */
    public static FlashChatCommonNoticeData create(String title, String leftBtnText, String rightBtnText) {
        return create(title, leftBtnText, rightBtnText, "");
    }

    /**
     * Reorders its arguments: text comes last here but second in the constructor.
     */
    public static FlashChatCommonNoticeData create(String title, String leftBtnText, String rightBtnText, String text) {
        return new FlashChatCommonNoticeData(title, text, leftBtnText, rightBtnText);
    }
}

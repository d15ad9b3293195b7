package com.talvetra.molive.api.beans;

/**
 * The text of a punish notice and its buttons: a notice dialog's data that the anchor keeps a copy
 * of.
 */
public class NoticeDataBean extends FlashChatCommonNoticeData {

    public NoticeDataBean(String title, String text, String leftBtnText, String rightBtnText) {
        super(title, text, leftBtnText, rightBtnText);
    }

    /**
     * Builds a new object from the four strings, so a change made to the copy later never reaches
     * the original.
     */
    public NoticeDataBean copy() {
        return new NoticeDataBean(getTitle(), getText(), getLeftBtnText(), getRightBtnText());
    }
}

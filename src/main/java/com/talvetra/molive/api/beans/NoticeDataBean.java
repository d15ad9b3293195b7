package com.talvetra.molive.api.beans;

/**
 * The text of a notice and its buttons.
 */
public class NoticeDataBean {
    private String title;
    private String text;
    private String leftBtnText;
    private String rightBtnText;

    public NoticeDataBean(String title, String text, String leftBtnText, String rightBtnText) {
        this.title = title;
        this.text = text;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public NoticeDataBean copy() {
        return new NoticeDataBean(title, text, leftBtnText, rightBtnText);
    }
}

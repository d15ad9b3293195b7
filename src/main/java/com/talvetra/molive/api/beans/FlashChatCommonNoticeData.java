/*
 * Holds a notice dialog's title, text and two buttons; four values come in through the constructor
 * and all six are read through getters.
 */
package com.talvetra.molive.api.beans;

/**
 * A notice dialog: title, text and its two buttons with their gotos.
 */
public class FlashChatCommonNoticeData {
    private String title;
    private String text;
    private String leftBtnText;
    private String rightBtnText;
    private String leftBtnAction;
    private String rightBtnAction;

    /**
     * Takes text second, while the factory's create takes it last; mixing the orders swaps the
     * text and a button label.
     */
    public FlashChatCommonNoticeData(String title, String text, String leftBtnText, String rightBtnText) {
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

    /**
     * Nothing here assigns the actions, so they read null unless filled elsewhere.
     */
    public String getLeftBtnAction() {
        return leftBtnAction;
    }

    public String getRightBtnAction() {
        return rightBtnAction;
    }
}

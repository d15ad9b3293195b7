package com.talvetra.molive.api.beans;

/**
 * The alert that asks a viewer to apply for the link once the auto apply countdown ends.
 */
public class AutoApplyAlertBean {
    private String title;
    private String leftBtnText;
    private String rightBtnText;
    /**
     * No button actions are carried, only labels; src is the application's source, as in
     * AutoApplyBean.
     */
    private String src;

    public String getTitle() {
        return title;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public String getSrc() {
        return src;
    }
}

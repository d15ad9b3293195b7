package com.talvetra.molive.api.beans;

/**
 * The apply button's text and whether the viewer waits in the list.
 */
public class LinkStatusBean {
    /**
     * No setters; waiting is false until set.
     */
    private String text;
    private boolean waiting;

    public String getText() {
        return text;
    }

    public boolean getWaiting() {
        return waiting;
    }
}

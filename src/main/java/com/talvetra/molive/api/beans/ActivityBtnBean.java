package com.talvetra.molive.api.beans;

/**
 * A button of the flash chat bottom bar: its icon, goto and tip.
 */
public class ActivityBtnBean {
    private String icon;
    /**
     * The button's goto is stored in action; there is no field named goto.
     */
    private String action;
    private String tips;
    private int tipsCountDown;

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getTips() {
        return tips;
    }

    /** Seconds the tip shows. */
    public int getTipsCountDown() {
        return tipsCountDown;
    }
}

package com.talvetra.molive.gui.common.view.dialog.usercard;

/**
 * Whose profile card to show.
 */
public class UserCardBuilder {
    private String momoid;

    public UserCardBuilder setMomoid(String momoid) {
        this.momoid = momoid;
        return this;
    }

    public String getMomoid() {
        return momoid;
    }
}

package com.talvetra.molive.gui.common.view.dialog.usercard;

/**
 * Whose profile card to show, opened from the live room or not, read-only or not, and the sources
 * its actions report.
 */
public class UserCardBuilder {
    private String momoid;
    private boolean fromLive;
    private boolean readOnly;
    private String sourceTag;
    private String source;
    private String followSource;

    public UserCardBuilder setMomoid(String momoid) {
        this.momoid = momoid;
        return this;
    }

    public String getMomoid() {
        return momoid;
    }

    public void setFromLive(boolean fromLive) {
        this.fromLive = fromLive;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFollowSource(String followSource) {
        this.followSource = followSource;
    }
}

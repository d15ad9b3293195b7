package com.talvetra.molive.gui.common.view.dialog.usercard;

/**
 * What a user card shows: whose card, opened from the live room or not, read-only or not, and the
 * sources its actions report.
 */
public class UserCardBuilder {
    private String momoId;
    private boolean fromLive;
    private boolean readOnly;
    private String sourceTag;
    private String source;
    private String followSource;

    public String getMomoId() {
        return momoId;
    }

    public void setMomoId(String momoId) {
        this.momoId = momoId;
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

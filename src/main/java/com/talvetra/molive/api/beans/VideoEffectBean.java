package com.talvetra.molive.api.beans;

/**
 * A video effect (a gift's animation or game), by its id.
 */
public class VideoEffectBean {
    /**
     * Null until set. The id is compared as a string.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

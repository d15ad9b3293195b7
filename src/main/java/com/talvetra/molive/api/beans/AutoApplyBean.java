package com.talvetra.molive.api.beans;

/**
 * The IM message that applies for the link at once, with its source.
 */
public class AutoApplyBean {
    /**
     * The only field; it carries the source of the automatic application.
     */
    private String src;

    public String getSrc() {
        return src;
    }
}

/*
 * Exposes src read-only; it has no setter, so it stays null unless set by reflection.
 */
package com.talvetra.molive.foundation.innergoto.entity;

/**
 * A goto's source.
 */
public class LiveEventApiUrlEntity {
    private String src;

    public String getSrc() {
        return src;
    }
}

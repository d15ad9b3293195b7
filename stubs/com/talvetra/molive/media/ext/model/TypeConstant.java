// Stand-in for the media engine's constants (com.talvetra.molive.media), which is not rebuilt here.
package com.talvetra.molive.media.ext.model;

public final class TypeConstant {
    private TypeConstant() {
    }

    /** Which pusher sends the anchor's stream: IJK (plain push, no link) or an RTC pusher. */
    public enum PusherType {
        IJK,
        VOLC
    }
}

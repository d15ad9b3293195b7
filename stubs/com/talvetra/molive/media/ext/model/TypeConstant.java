// Stand-in for the media engine's constants (com.talvetra.molive.media.ext.model): the kinds of
// pusher the publishing engine runs (IJK: plain push, no link; VOLC, AGORA, TX: RTC pushers).
package com.talvetra.molive.media.ext.model;

public final class TypeConstant {
    private TypeConstant() {
    }

    public enum PusherType {
        IJK,
        VOLC,
        AGORA,
        TX
    }
}

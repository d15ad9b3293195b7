package com.talvetra.molive.api.beans;

/**
 * The IM message with the seconds left of a flash chat.
 */
public class UpdateCountdownBean {
    /**
     * Boxed, so it is null when unset. Unboxing a null value to long throws.
     */
    private Long countdown;

    public Long getCountdown() {
        return countdown;
    }
}

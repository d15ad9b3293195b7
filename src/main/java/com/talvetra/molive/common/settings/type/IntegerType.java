package com.talvetra.molive.common.settings.type;

/**
 * A whole-number setting; it is valid when the server gave it.
 */
public class IntegerType {
    private final Long value;

    public IntegerType(Long value) {
        this.value = value;
    }

    public boolean isValid() {
        return value != null;
    }

    public long value() {
        // An invalid setting reads as 0, so check isValid before trusting a 0.
        return value == null ? 0 : value;
    }
}

package com.talvetra.molive.foundation.permission;

/**
 * What a live room component asks for the runtime permissions it needs.
 */
public interface ComponentEventHub {
}

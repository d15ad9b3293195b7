package com.talvetra.molive.radio.room.event;

/**
 * Asks the open radio room to close.
 */
public class OnMinimizeCloseEvent {
}

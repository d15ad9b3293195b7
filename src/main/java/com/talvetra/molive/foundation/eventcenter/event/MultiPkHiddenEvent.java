package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The multi-room PK result was shown long enough: its board goes.
 */
public class MultiPkHiddenEvent extends BaseEvent {
}

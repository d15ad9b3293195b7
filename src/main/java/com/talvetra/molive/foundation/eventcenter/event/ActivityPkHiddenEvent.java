package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The content activity's PK result was shown long enough: its board goes.
 */
public class ActivityPkHiddenEvent extends BaseEvent {
}

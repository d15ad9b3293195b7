package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The multi-room PK counted down to its end.
 */
public class MultiPkCountDownEndEvent extends BaseEvent {
}

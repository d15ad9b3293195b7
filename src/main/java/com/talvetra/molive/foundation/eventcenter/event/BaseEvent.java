package com.talvetra.molive.foundation.eventcenter.event;

/**
 * An event posted on EventCenter.
 */
public class BaseEvent {
}

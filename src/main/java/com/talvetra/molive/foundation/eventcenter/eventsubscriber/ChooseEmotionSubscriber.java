package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.ChooseEmotionEvent;

/**
 * Receives the ChooseEmotionEvents on the main thread while registered.
 */
public abstract class ChooseEmotionSubscriber extends EventSubscriber<ChooseEmotionEvent> {
}

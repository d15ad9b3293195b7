package com.talvetra.molive.foundation.eventcenter.event;

/**
 * Asks the live room to open the beauty settings of the user's video.
 */
public class UpdateBeautyEvent extends BaseEvent {
}

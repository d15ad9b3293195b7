/*
 * Declares an empty event type that carries no data through AudienceEventSubscriber.
 */
package com.talvetra.molive.connect.lsgame.audience.flow

class AudienceEvent {

}

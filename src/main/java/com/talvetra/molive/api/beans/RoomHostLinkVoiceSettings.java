package com.talvetra.molive.api.beans;

/**
 * The answer to setting a linked anchor's voice.
 */
public class RoomHostLinkVoiceSettings extends BaseApiBean {
}

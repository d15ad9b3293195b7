package com.talvetra.molive.api.beans;

/**
 * The answer to a link's voice setting.
 */
public class RoomHostLinkVoiceSettings extends BaseApiBean {
}

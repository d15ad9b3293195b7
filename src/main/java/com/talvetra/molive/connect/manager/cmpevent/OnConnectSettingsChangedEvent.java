package com.talvetra.molive.connect.manager.cmpevent;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * 连麦设置变化事件
 */
public class OnConnectSettingsChangedEvent implements BaseCmpEvent {
}

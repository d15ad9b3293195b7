package com.talvetra.molive.connect.friends.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * @Description 重新布局
 */
public class NotifyChatReLayoutEvent implements BaseCmpEvent {
}

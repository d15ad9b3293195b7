/*
 * Empty component event whose only content is its class type.
 */
package com.talvetra.molive.connect.friends.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

public class RefreshChatLayoutEvent implements BaseCmpEvent {
}

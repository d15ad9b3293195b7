/*
 * Component event type that declares no fields or methods of its own.
 */
package com.talvetra.molive.connect.multiroom.data;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

public class UpdateSeiModeEvent implements BaseCmpEvent {
}

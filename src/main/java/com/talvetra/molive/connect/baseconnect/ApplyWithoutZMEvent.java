package com.talvetra.molive.connect.baseconnect;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * A viewer applied to link without the right to go live (the server refused them for it).
 */
public class ApplyWithoutZMEvent implements BaseCmpEvent {
}

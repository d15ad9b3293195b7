package com.talvetra.molive.gui.activities.live.component.beauty.event;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;

/**
 * Asks the room's components whether the user may open the publish settings (beauty panel).
 */
public class PublishUIEnableCall extends BaseCmpCall<Boolean> {
}

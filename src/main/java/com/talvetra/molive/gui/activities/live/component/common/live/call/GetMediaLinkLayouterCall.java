package com.talvetra.molive.gui.activities.live.component.common.live.call;

import com.talvetra.molive.common.component.common.call.BaseCmpCall;
import com.talvetra.molive.gui.activities.live.medialayout.layouter.AbsMediaLayouter;

/**
 * Asks the room's link for the layouter that lays its media out.
 */
public class GetMediaLinkLayouterCall extends BaseCmpCall<AbsMediaLayouter> {
}

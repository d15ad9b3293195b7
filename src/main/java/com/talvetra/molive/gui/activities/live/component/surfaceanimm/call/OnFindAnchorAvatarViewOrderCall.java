package com.talvetra.molive.gui.activities.live.component.surfaceanimm.call;

import android.view.View;

import com.talvetra.molive.common.component.common.call.BaseCmpOrderCall;

/**
 * Asks for the view that shows the anchor's avatar (where animations aim).
 */
public class OnFindAnchorAvatarViewOrderCall extends BaseCmpOrderCall<View> {
}

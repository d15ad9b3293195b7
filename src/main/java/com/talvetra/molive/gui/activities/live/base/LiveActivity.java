package com.talvetra.molive.gui.activities.live.base;

import android.app.Activity;

/**
 * The live room.
 */
public class LiveActivity extends Activity {
}

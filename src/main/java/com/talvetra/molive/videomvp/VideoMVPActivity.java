package com.talvetra.molive.videomvp;

import android.app.Activity;

/**
 * The video party room (INTENT_PARAMS). A screen of the larger program; this module only opens it.
 */
public class VideoMVPActivity extends Activity {
}

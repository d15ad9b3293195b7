package com.talvetra.molive.ui.speedtest;

import android.app.Activity;

/**
 * The anchor's network speed test. A screen of the larger program; this module only opens it.
 */
public class AnchorSpeedTestActivity extends Activity {
}

package com.talvetra.molive.videomatch;

import android.app.Activity;

/**
 * The video party's match screen. A screen of the larger program; this module only opens it.
 */
public class VideoMatchActivity extends Activity {
}

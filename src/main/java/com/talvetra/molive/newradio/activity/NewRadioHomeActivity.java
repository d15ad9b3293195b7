package com.talvetra.molive.newradio.activity;

import android.app.Activity;

/**
 * The radio home page (INTENT_PARAMS). A screen of the larger program; this module only opens it.
 */
public class NewRadioHomeActivity extends Activity {
}

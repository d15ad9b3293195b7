package com.talvetra.molive.ui;

import android.app.Activity;

/**
 * A list of live rooms (itemid, src, title). A screen of the larger program; this module only opens it.
 */
public class LiveListActivity extends Activity {
}

package com.talvetra.molive.ui.actionartlist;

import android.app.Activity;

/**
 * The live dynamics list. A screen of the larger program; this module only opens it.
 */
public class ActionArtListActivity extends Activity {
}

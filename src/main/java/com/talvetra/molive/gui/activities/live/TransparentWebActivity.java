package com.talvetra.molive.gui.activities.live;

import android.app.Activity;

/**
 * A web page over the live room (its address in the "url" extra), such as the guide at the end of
 * a live. A screen of the larger program; this module only opens it.
 */
public class TransparentWebActivity extends Activity {
}

package com.talvetra.molive.ui.livingsettings;

import android.app.Activity;

/**
 * The anchor's live settings. A screen of the larger program; this module only opens it.
 */
public class LivingSettingsActivity extends Activity {
}

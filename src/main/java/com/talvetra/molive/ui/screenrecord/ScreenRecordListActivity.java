package com.talvetra.molive.ui.screenrecord;

import android.app.Activity;

/**
 * The screen recordings (key_title). A screen of the larger program; this module only opens it.
 */
public class ScreenRecordListActivity extends Activity {
}

package com.talvetra.molive.gui.activities.live;

import android.app.Activity;

/**
 * The room cover settings (key_room_id, key_src, key_smart_cover). A screen of the larger program; this module only opens it.
 */
public class CoverSettingActivity extends Activity {
}

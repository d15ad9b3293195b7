package com.talvetra.molive.gui.activities.lua;

import android.app.Activity;

/**
 * A Lua page of the live module (its InitData under __INIT_DATA). A screen of the larger program; this module only opens it.
 */
public class LuaViewLiveExtActivity extends Activity {
}

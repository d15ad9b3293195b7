package com.talvetra.molive.ui.search;

import android.app.Activity;

/**
 * Live search by tag or recent searches. A screen of the larger program; this module only opens it.
 */
public class MoliveSearchTagActivity extends Activity {
    /**
     * Intent extra keys for opening this screen; callers use these constants, not literal strings.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_GOTO_KEY = "key_goto_key";
    public static final String KEY_DATA = "key_data";
    public static final String KEY_SRC = "key_src";
}

package com.talvetra.molive.gui.activities.replay;

import android.app.Activity;

/**
 * The replay of a past live. A screen of the larger program; this module only opens it.
 */
public class ReplayActivity extends Activity {
    /**
     * Extra keys for the room id and source of the replay to open.
     */
    public static final String KEY_ROOM_ID = "key_room_id";
    public static final String KEY_SRC = "key_src";
}

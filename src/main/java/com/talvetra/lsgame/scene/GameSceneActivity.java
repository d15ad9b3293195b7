package com.talvetra.lsgame.scene;

import android.app.Activity;

/**
 * The LS game scene (INTENT_SCENEID, INTENT_GAMEID, INTENT_LANDSCAPE, INTENT_IMMERSIVE_MODE, INTENT_PARAMS, INTENT_SRC). A screen of the larger program; this module only opens it.
 */
public class GameSceneActivity extends Activity {
}

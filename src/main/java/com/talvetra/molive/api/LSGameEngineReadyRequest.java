package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Tells the server that the LS game's engine of this scene is ready.
 */
public class LSGameEngineReadyRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * The key is the camel-case sceneId, unlike the roomid keys elsewhere.
     */
    public LSGameEngineReadyRequest(String sceneId) {
        super("/lsgame/engine/ready");
        mParams.put("sceneId", sceneId);
    }
}

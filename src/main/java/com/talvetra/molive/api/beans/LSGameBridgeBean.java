package com.talvetra.molive.api.beans;

/**
 * What the LS game's Lua page asks of the app: an action ("load_url", "call_js") and its JSON.
 */
public class LSGameBridgeBean {
    /**
     * Both values are set once in the constructor and have no setters.
     */
    private String action;
    private String jsonStr;

    public LSGameBridgeBean(String action, String jsonStr) {
        this.action = action;
        this.jsonStr = jsonStr;
    }

    public String getAction() {
        return action;
    }

    public String getJsonStr() {
        return jsonStr;
    }
}

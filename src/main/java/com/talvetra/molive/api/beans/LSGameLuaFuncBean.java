package com.talvetra.molive.api.beans;

/**
 * A function of the LS game's Lua page that the game calls: its name, data and type.
 */
public class LSGameLuaFuncBean {
    /**
     * Set once in the constructor, with no setters, so a call cannot be changed once built.
     */
    private String func;
    private String data;
    private String type;

    public LSGameLuaFuncBean(String func, String data, String type) {
        this.func = func;
        this.data = data;
        this.type = type;
    }

    public String getFunc() {
        return func;
    }

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}

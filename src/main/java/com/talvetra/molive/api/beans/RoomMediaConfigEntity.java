package com.talvetra.molive.api.beans;

/**
 * The room's media config: what is to be readied before the room publishes.
 */
public class RoomMediaConfigEntity extends BaseApiBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Declares no fields, so nothing from the payload's data is kept here.
     */
    public static class DataBean {
    }
}

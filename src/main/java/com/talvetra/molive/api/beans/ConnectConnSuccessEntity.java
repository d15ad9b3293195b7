package com.talvetra.molive.api.beans;

/**
 * The answer to reporting a link connected.
 */
public class ConnectConnSuccessEntity extends BaseApiBean {
    private DataBean data;

    /**
     * Null unless set, so check it before calling getApply_user.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The id of the guest's application that the link answered. */
        private String apply_user;

        public String getApply_user() {
            return apply_user;
        }
    }
}

package com.talvetra.molive.api.beans;

/**
 * The link model the anchor chose for the room, with its settings (/room/link/model).
 */
public class ChooseModel extends BaseApiBean {
    private DataBean data;

    /**
     * Null unless set; both getData and getMakeFriendConfig need a null check before the types are
     * read.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MakeFriendConfigBean makeFriendConfig;

        public MakeFriendConfigBean getMakeFriendConfig() {
            return makeFriendConfig;
        }

        /** The friends model's settings: host_type 2 voice mask on, 1 off; online_type 1 auto-connect on, 2 off. */
        public static class MakeFriendConfigBean {
            private int host_type;
            private int online_type;

            /**
             * An int field reads 0 if never set, which matches neither 1 nor 2.
             */
            public int getHost_type() {
                return host_type;
            }

            public int getOnline_type() {
                return online_type;
            }
        }
    }
}

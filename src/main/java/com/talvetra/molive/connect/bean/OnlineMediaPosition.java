package com.talvetra.molive.connect.bean;

import java.util.List;

/**
 * The layout a stream carries in its SEI: the connect mode that wrote it and the linked users
 * (cuids).
 */
public class OnlineMediaPosition {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private int mode;
        private List<HasBean> cuids;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public List<HasBean> getCuids() {
            return cuids;
        }

        public void setCuids(List<HasBean> cuids) {
            this.cuids = cuids;
        }
    }

    /** One linked user of the layout. */
    public static class HasBean {
        private String id;
        /** The user's link type (1 video, 2 audio), when the layout gives it. */
        private Integer linkType;

        public HasBean(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public Integer getLinkType() {
            return linkType;
        }
    }
}

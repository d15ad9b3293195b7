package com.talvetra.molive.connect.bean;

import java.util.List;

/**
 * The layout a stream carries in its SEI (JSON): the connect mode that wrote it, the linked users
 * (cuids), and for the friends layout where each window stands: {"info": {"mode", "inv", "ver":
 * {"m", "mf"}, "mfuid": [...]}, "conf": [...]}.
 */
public class OnlineMediaPosition {
    /** The newest SEI versions this client reads. */
    public static final int MAIN_VERSION = 1;
    public static final int MFCON_VERSION = 1;

    private InfoBean info;
    private List<HasBean> conf;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /** The windows' positions, the anchor's first. */
    public List<HasBean> getConf() {
        return conf;
    }

    public static class InfoBean {
        private int mode;
        private List<HasBean> cuids;
        /** Changes whenever the layout changes. */
        private int inv;
        private VerBean ver;
        /** The users of the friends seats in order (id "none": an empty seat). */
        private List<HasBean> mfuid;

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

        public int getInv() {
            return inv;
        }

        public VerBean getVer() {
            return ver;
        }

        public List<HasBean> getMfuid() {
            return mfuid;
        }
    }

    public static class VerBean {
        private int m;
        private int mf;

        public int getM() {
            return m;
        }

        public int getMf() {
            return mf;
        }
    }

    /** One linked user of the layout: their window's position as ratios of the video, and whether it is online. */
    public static class HasBean {
        private String id;
        /** The user's link type (1 video, 2 audio), when the layout gives it. */
        private Integer linkType;
        private float x;
        private float y;
        private float w;
        private float h;
        private int ol;

        public HasBean(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public Integer getLinkType() {
            return linkType;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getW() {
            return w;
        }

        public float getH() {
            return h;
        }

        public int getOl() {
            return ol;
        }
    }
}

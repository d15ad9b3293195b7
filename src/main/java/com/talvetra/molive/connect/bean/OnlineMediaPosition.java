package com.talvetra.molive.connect.bean;

import java.util.List;

/**
 * Where each linked user's video stands in the anchor's stream, as its SEI (JSON) tells:
 * {"info": {"mode", "inv", "ver": {"m", "mf"}, "mfuid": [...]}, "conf": [...]}.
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

    /** The windows' positions, the anchor's first. */
    public List<HasBean> getConf() {
        return conf;
    }

    public static class InfoBean {
        /** The link mode of the layout (10: friends). */
        private int mode;
        /** Changes whenever the layout changes. */
        private int inv;
        private VerBean ver;
        /** The users of the friends seats in order (id "none": an empty seat). */
        private List<HasBean> mfuid;

        public int getMode() {
            return mode;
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

    /** A window: its user's channel id, position as ratios of the video, and whether it is online. */
    public static class HasBean {
        private String id;
        private float x;
        private float y;
        private float w;
        private float h;
        private int ol;

        public String getId() {
            return id;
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

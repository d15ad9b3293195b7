package com.talvetra.molive.connect.bean;

import java.util.List;

/**
 * Where the linked users sit in a linked stream, as its SEI (JSON) tells: the link's info (its
 * version inv, link model and users with their seats in the canvas), and the canvas size.
 */
public class OnlineMediaPosition {
    private InfoBean info;
    private CanvasBean canvas;
    private List<HasBean> has;
    private List<HasBean> pos;

    public InfoBean getInfo() {
        return info;
    }

    public CanvasBean getCanvas() {
        return canvas;
    }

    public List<HasBean> getHas() {
        return has;
    }

    public List<HasBean> getPos() {
        return pos;
    }

    public static class InfoBean {
        private long inv;
        private int link_model;
        private List<HasBean> cuids;

        /** The version of the link's layout. */
        public long getInv() {
            return inv;
        }

        public int getLink_model() {
            return link_model;
        }

        public List<HasBean> getCuids() {
            return cuids;
        }

        @Override
        public String toString() {
            return "InfoBean{inv=" + inv + ", link_model=" + link_model + ", cuids=" + cuids + "}";
        }
    }

    public static class CanvasBean {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }

    /** A linked user (id: as the push knows the user), its seat in the canvas and its mute type. */
    public static class HasBean {
        private String id;
        private float nx;
        private float ny;
        private float nw;
        private float nh;
        private int mu;

        public String getId() {
            return id;
        }

        public float getNx() {
            return nx;
        }

        public float getNy() {
            return ny;
        }

        public float getNw() {
            return nw;
        }

        public float getNh() {
            return nh;
        }

        public int getMu() {
            return mu;
        }

        @Override
        public String toString() {
            return id + "[" + nx + "," + ny + "," + nw + "," + nh + "]";
        }
    }
}

package com.talvetra.molive.connect.bean;

import java.util.List;

/**
 * The layout a stream carries in its SEI: the connect mode that wrote it, the layout's version
 * (inv) and the linked users (cuids) with their seats in the push canvas, and the canvas's size.
 */
public class OnlineMediaPosition {
    private InfoBean info;
    private CanvasBean canvas;
    private List<HasBean> has;
    private List<HasBean> pos;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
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
        private int mode;
        private long inv;
        private List<HasBean> cuids;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public long getInv() {
            return inv;
        }

        public List<HasBean> getCuids() {
            return cuids;
        }

        public void setCuids(List<HasBean> cuids) {
            this.cuids = cuids;
        }

        @Override
        public String toString() {
            return "InfoBean{mode=" + mode + ", inv=" + inv + ", cuids=" + cuids + "}";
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

    /** One linked user of the layout, its seat in the canvas and its mute type. */
    public static class HasBean {
        private String id;
        private float nx;
        private float ny;
        private float nw;
        private float nh;
        private int mu;

        public HasBean(String id) {
            this.id = id;
        }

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

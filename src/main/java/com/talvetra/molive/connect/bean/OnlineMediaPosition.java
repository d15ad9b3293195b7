package com.talvetra.molive.connect.bean;

import java.util.List;

/**
 * Where the stream's link users sit, as the stream's SEI (JSON) tells it: the link model (type),
 * the layout (info.styp) and each user's window (info.cuids) in fractions of the video.
 */
public class OnlineMediaPosition {
    private int type;
    private InfoBean info;

    public int getType() {
        return type;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int styp;
        /** 1: the link users are hidden for now. */
        private int inv;
        private List<HasBean> cuids;

        public int getStyp() {
            return styp;
        }

        public int getInv() {
            return inv;
        }

        public List<HasBean> getCuids() {
            return cuids;
        }
    }

    /** One link user's window: its encrypted user id, rect, mute type and link type. */
    public static class HasBean {
        private String id;
        private float x;
        private float y;
        private float w;
        private float h;
        private int mu;
        private int lt;

        public String getId() {
            return id;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getW() {
            return w;
        }

        public float getH() {
            return h;
        }

        public void setH(float h) {
            this.h = h;
        }

        public int getMu() {
            return mu;
        }

        public int getLT() {
            return lt;
        }
    }
}

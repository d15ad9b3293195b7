package com.talvetra.molive.connect.bean;

import java.util.List;

/**
 * The layout a stream carries in its SEI: the stream's owner (mid), its canvas, where each linked
 * user's video sits (conf), and its info: the connect mode and connect type (ctyp) that wrote it,
 * the linked users (cuids), whether a game runs and its stamp (inv).
 */
public class OnlineMediaPosition {
    /** The newest versions of the friends layout this client reads. */
    public static final int MAIN_VERSION = 1;
    /**
     * MAIN_VERSION and MFCON_VERSION are not checked anywhere in this class.
     */
    public static final int MFCON_VERSION = 1;

    private String mid;
    private CanvasBean canvas;
    private List<HasBean> conf;
    private InfoBean info;
    /**
     * has and pos have getters only, so code here can read them but cannot build them.
     */
    private List<HasBean> has;
    private List<HasBean> pos;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public CanvasBean getCanvas() {
        return canvas;
    }

    public void setCanvas(CanvasBean canvas) {
        this.canvas = canvas;
    }

    public List<HasBean> getConf() {
        return conf;
    }

    public void setConf(List<HasBean> conf) {
        this.conf = conf;
    }

    public List<HasBean> getHas() {
        return has;
    }

    public List<HasBean> getPos() {
        return pos;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private int mode;
        private int ctyp;
        /** The guild hall's layout (window layout code). */
        private int styp;
        private List<HasBean> cuids;
        private int game;
        private long inv;
        private VerBean ver;
        /** The users of the friends seats in order (id "none": an empty seat). */
        private List<HasBean> mfuid;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getCtyp() {
            return ctyp;
        }

        public void setCtyp(int ctyp) {
            this.ctyp = ctyp;
        }

        public int getStyp() {
            return styp;
        }

        public List<HasBean> getCuids() {
            return cuids;
        }

        public void setCuids(List<HasBean> cuids) {
            this.cuids = cuids;
        }

        public int getGame() {
            return game;
        }

        public void setGame(int game) {
            this.game = game;
        }

        public long getInv() {
            return inv;
        }

        public void setInv(long inv) {
            this.inv = inv;
        }

        /** The friends layout's versions. */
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

    /** The canvas: its background colour (r, g, b) and size. */
    public static class CanvasBean {
        /**
         * Three entries in the order r, g, b.
         */
        private List<Integer> bgrgb;
        private int w;
        private int h;

        public List<Integer> getBgrgb() {
            return bgrgb;
        }

        public void setBgrgb(List<Integer> bgrgb) {
            this.bgrgb = bgrgb;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /** One linked user of the layout, and where their video sits, as fractions of the canvas. */
    public static class HasBean {
        /**
         * The HasBean(String) constructor sets only id, so x, y, w and h read 0 until set.
         */
        private String id;
        /** The user's link type (1 video, 2 audio), when the layout gives it. */
        private Integer linkType;
        /**
         * x, y, w and h are fractions of the canvas, so w 0.5 is half the canvas width.
         */
        private float x;
        private float y;
        private float w;
        private float h;
        private int z;
        private int alpha;
        /** Whether the user is online (present) in their window. */
        private int ol;
        /** The user's seat in the canvas (in its pixels), and their mute type. */
        private float nx;
        private float ny;
        private float nw;
        private float nh;
        private int mu;
        /** The user's voice volume. */
        private int vo;

        public HasBean() {
        }

        public HasBean(String id) {
            this.id = id;
        }

        public int getVo() {
            return vo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Integer getLinkType() {
            return linkType;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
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

        public void setW(float w) {
            this.w = w;
        }

        public float getH() {
            return h;
        }

        public void setH(float h) {
            this.h = h;
        }

        public int getZ() {
            return z;
        }

        public void setZ(int z) {
            this.z = z;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public int getOl() {
            return ol;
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
    }
}

// Stand-in for the SVGA animation player (com.talvetra.svgaplayer): an image put into an
// animation at a key (its slot).
package com.talvetra.svgaplayer.bean;

public class InsertImgBean {
    private String key;
    private String imgUrl;
    private boolean circle;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }
}

// Stand-in for the SVGA animation player (com.talvetra.svgaplayer): an image put into an
// animation's slot (key).
package com.talvetra.svgaplayer.bean;

public class InsertImgBean {
    private String key;
    private String imgUrl;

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
}

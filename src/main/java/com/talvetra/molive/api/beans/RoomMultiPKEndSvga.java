package com.talvetra.molive.api.beans;

import java.util.List;

/**
 * The end animation of a multi-room PK (JSON in RoomMultiPKInfo's newEndSvga): its url and the
 * images put into it by key.
 */
public class RoomMultiPKEndSvga {
    private String endSvgaUrl;
    /**
     * No initializer, so this stays null when the JSON carries no list.
     */
    private List<PkResultImgBean> pkResultImgList;

    public String getEndSvgaUrl() {
        return endSvgaUrl;
    }

    public void setEndSvgaUrl(String endSvgaUrl) {
        this.endSvgaUrl = endSvgaUrl;
    }

    public List<PkResultImgBean> getPkResultImgList() {
        return pkResultImgList;
    }

    public void setPkResultImgList(List<PkResultImgBean> pkResultImgList) {
        this.pkResultImgList = pkResultImgList;
    }

    /**
     * One image to put into the end animation; its key says where it goes.
     */
    public static class PkResultImgBean {
        private String key;
        private String img;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}

// Stand-in for the SVGA animation player (com.talvetra.svgaplayer): a text put into an animation's
// slot (key).
package com.talvetra.svgaplayer.bean;

public class InsertTextBean {
    private String key;
    private String text;
    private float textSize;
    private int textColor;
    private int textAlignType;
    private boolean singleLine;
    private int ellipsize;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlignType() {
        return textAlignType;
    }

    public void setTextAlignType(int textAlignType) {
        this.textAlignType = textAlignType;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public int getEllipsize() {
        return ellipsize;
    }

    public void setEllipsize(int ellipsize) {
        this.ellipsize = ellipsize;
    }
}

package com.talvetra.molive.api.beans;

/**
 * The envelope of every answer of the live API: ec 0 is success, em the server's message.
 */
public class BaseApiBean {
    private int ec;
    private String em;

    public int getEc() {
        return ec;
    }

    /**
     * The setters let a caller fill or replace ec and em after parsing.
     */
    public void setEc(int ec) {
        this.ec = ec;
    }

    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }
}

package com.talvetra.molive.connect.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The link layout a stream's SEI carries: its type and who is in it.
 */
public class OnlineMediaPosition {
    private int type;
    private List<HasBean> has = new ArrayList<>();

    public int getType() {
        return type;
    }

    public List<HasBean> getHas() {
        return has;
    }

    /** A user in the SEI layout: its id and link type. */
    public static class HasBean {
        private String id;
        private Integer linkType;

        public String getId() {
            return id;
        }

        public Integer getLinkType() {
            return linkType;
        }
    }
}

package com.talvetra.molive.api.beans;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The hall PK as the room last heard of it.
 */
public class GuildHallPKData {
    /**
     * Null until a pkInfo answer or an IM push sets it.
     */
    private GuildHallPKInfo.GuildHallPKInfoData info;

    public GuildHallPKInfo.GuildHallPKInfoData getInfo() {
        return info;
    }

    public void setInfo(GuildHallPKInfo.GuildHallPKInfoData info) {
        this.info = info;
    }

    /** An IM push replaces what was known. */
    public void updatePKInfoFromIm(DownProtos.UpdateHallPKInfo pkInfo) {
        // The push builds a new object and swaps the reference, so a holder of the old info keeps
        // the old state.
        info = new GuildHallPKInfo.GuildHallPKInfoData(pkInfo);
    }
}

package com.talvetra.molive.api.beans;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The hall PK's state (/room/hall/pkInfo).
 */
public class GuildHallPKInfo extends BaseApiBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Null until set; check it before reading the PK.
         */
        private GuildHallPKInfoData updateHallPKInfo;

        public GuildHallPKInfoData getUpdateHallPKInfo() {
            return updateHallPKInfo;
        }
    }

    /** The PK's stage (1 begin, 2 and 3 running, 4 over), time left, team scores and users, as its IM push has them. */
    public static class GuildHallPKInfoData extends DownProtos.UpdateHallPKInfo {
        /**
         * Package-private, so only code in this package can wrap a push. The seven values go
         * through the superclass constructor, and copyExtras(info) then takes what else it copies
         * from info.
         */
        GuildHallPKInfoData(DownProtos.UpdateHallPKInfo info) {
            super(info.getStage(), info.getIfTeam(), info.getBlueScore(), info.getRedScore(), info.getTime(),
                    info.getBlueUsers(), info.getRedUsers());
            copyExtras(info);
        }
    }
}

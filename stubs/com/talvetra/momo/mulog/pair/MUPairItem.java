// Stand-in for the log upload service (com.talvetra.momo.mulog): one key-value item of a log body.
package com.talvetra.momo.mulog.pair;

public final class MUPairItem {
    private final String key;
    private final String value;

    private MUPairItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static MUPairItem errorMsg(String message) {
        return new MUPairItem("errorMsg", message);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

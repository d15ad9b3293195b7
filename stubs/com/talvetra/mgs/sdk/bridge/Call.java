// Stand-in for the mini-game SDK (com.talvetra.mgs), which is not rebuilt here: a call that a game's
// script makes to a bridge the app registered: its namespace, method and JSON parameters.
package com.talvetra.mgs.sdk.bridge;

import org.json.JSONObject;

public class Call {
    public final String namespace;
    public final String method;
    public final JSONObject params;

    public Call(String namespace, String method, JSONObject params) {
        this.namespace = namespace;
        this.method = method;
        this.params = params;
    }

    @Override
    public String toString() {
        return namespace + "." + method + "(" + params + ")";
    }
}

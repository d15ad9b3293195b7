// Stand-in for the Lua page engine (com.talvetra.mls): the parameters of a Lua page URL.
package com.talvetra.mls.utils;

import android.net.Uri;

public class UrlParams {
    private final Uri uri;

    UrlParams(Uri uri) {
        this.uri = uri;
    }

    /** The lowest engine version the page asks for ("minSdkVersion"), 0 when it asks none. */
    public int getMinSdkVersion() {
        try {
            return Integer.parseInt(uri.getQueryParameter("minSdkVersion"));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

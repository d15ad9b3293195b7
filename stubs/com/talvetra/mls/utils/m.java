// Stand-in for the Lua page engine (com.talvetra.mls): its URL parser, under the names the code
// calls (new m(url).b() gives the URL's parameters, or null for no URL).
package com.talvetra.mls.utils;

import android.net.Uri;
import android.text.TextUtils;

public class m {
    private final String url;

    public m(String url) {
        this.url = url;
    }

    public UrlParams b() {
        return TextUtils.isEmpty(url) ? null : new UrlParams(Uri.parse(url));
    }
}

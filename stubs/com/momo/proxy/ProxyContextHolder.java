// Stand-in for the media proxy engine (com.momo.proxy): holds the context the proxy runs with.
package com.momo.proxy;

import android.content.Context;

public final class ProxyContextHolder {
    private static Context context;

    private ProxyContextHolder() {
    }

    public static void init(Context application) {
        context = application.getApplicationContext();
    }
}

// Replacement for the outside encryption library (com.talvetra.momoenc): keeps the context and the
// app's callback that encryption runs with.
package com.talvetra.momoenc;

import android.content.Context;

public final class EncryptManager {
    private static Context context;
    private static EncryptCallback callback;

    private EncryptManager() {
    }

    public static void init(Context application, EncryptCallback encryptCallback) {
        context = application.getApplicationContext();
        callback = encryptCallback;
    }
}

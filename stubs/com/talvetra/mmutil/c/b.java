// Replacement for the outside utility library (com.talvetra.mmutil): its toast utility, under the
// names the code calls.
package com.talvetra.mmutil.c;

import android.widget.Toast;

import com.talvetra.mmutil.init.MMUtilInit;

public final class b {
    private b() {
    }

    /** Shows a short toast on the main thread. */
    public static void b(CharSequence text) {
        MMUtilInit.getMainHandler().post(() -> Toast.makeText(MMUtilInit.getContext(), text, Toast.LENGTH_SHORT).show());
    }
}

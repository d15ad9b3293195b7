/*
 * Negates TextUtils.isEmpty: true only for non-null text whose length is above zero.
 */
package com.talvetra.molive.text;

import android.text.TextUtils;

public final class TextCheck {
    private TextCheck() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}

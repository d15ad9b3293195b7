package com.talvetra.momo;

import com.talvetra.momoenc.EncryptCallback;

/**
 * The app's hook into encryption set-up; it asks for nothing beyond the defaults.
 */
public class DefaultEncryptCallback implements EncryptCallback {
}

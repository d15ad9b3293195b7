// Replacement for the outside encryption library (com.talvetra.momoenc), which no registry here
// serves: the app's hook into encryption set-up.
package com.talvetra.momoenc;

public interface EncryptCallback {
}

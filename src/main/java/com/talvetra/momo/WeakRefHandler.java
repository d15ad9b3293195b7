package com.talvetra.momo;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A handler of the main thread that holds its owner weakly, so pending messages don't keep it
 * alive.
 */
public class WeakRefHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public WeakRefHandler(T owner) {
        // Bound to the main looper whichever thread constructs it.
        super(Looper.getMainLooper());
        ref = new WeakReference<>(owner);
    }

    /** The owner, or null once it is gone. */
    public T getRef() {
        // Callers must check for null: the owner may be collected while messages wait.
        return ref.get();
    }
}

/*
 * Arms a one-shot timeout when the anchor starts the PK already publishing. The timeout is
 * cancelled when the opponent's picture arrives, on stop or on release. If it runs first, it calls
 * the listener's onTimeout.
 */
package com.talvetra.molive.connect.basepk.controller;

import com.talvetra.molive.foundation.util.MainThreadExecutor;
import com.talvetra.molive.media.ext.model.TypeConstant;
import com.talvetra.molive.media.publish.PublishView;

/**
 * Runs an anchor's PK: once the anchor publishes, the opponent's picture must arrive (onConnected)
 * within the config's time, or the listener hears onTimeout.
 */
public class BasePkController {

    public interface Listener {
        void onTimeout();

        void onPusherTypeChanged(TypeConstant.PusherType pusherType);
    }

    private Listener listener;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTimeout();
            }
        }
    };

    /**
     * Without publishing no timeout is posted, so this call alone never leads to onTimeout.
     */
    public void init(PublishView publishView, boolean isPublishing, BasePkConfig config, Listener listener) {
        this.listener = listener;
        if (isPublishing) {
            MainThreadExecutor.postDelayed(timeout, config.connectTimeoutMs);
        }
    }

    public void onConnected() {
        MainThreadExecutor.cancel(timeout);
    }

    public void stop() {
        MainThreadExecutor.cancel(timeout);
    }

    /**
     * Cancels before dropping the listener; the null check inside timeout keeps any later run from
     * reaching a released listener.
     */
    public void release() {
        stop();
        listener = null;
    }
}

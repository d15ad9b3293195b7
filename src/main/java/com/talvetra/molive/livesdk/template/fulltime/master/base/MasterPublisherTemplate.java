package com.talvetra.molive.livesdk.template.fulltime.master.base;

import android.app.Activity;

import com.talvetra.molive.livesdk.template.fulltime.master.callback.MasterTemplate;

/**
 * A publisher's failures as the link handles them: closing it is an abnormal close, a stream's
 * request to stop makes the guest abnormal.
 */
public abstract class MasterPublisherTemplate<P> implements MasterTemplate<P> {
    /** For the link in the activity. */
    public MasterPublisherTemplate(Activity activity) {
    }

    @Override
    public void close(int reason) {
        // A close without a detail reports detail 0.
        close(reason, 0);
    }

    @Override
    public void close(int reason, int detail) {
        onAbnormalClose(reason, detail);
    }

    @Override
    public void onStreamRequest(int streamId, int code, String msg) {
        // The stream's code goes in as the reason and its id as the detail; msg is not passed on.
        onSlaveAbnormal(code, streamId);
    }
}

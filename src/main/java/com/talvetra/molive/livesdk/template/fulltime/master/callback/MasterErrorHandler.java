package com.talvetra.molive.livesdk.template.fulltime.master.callback;

import android.app.Activity;

import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.livesdk.chain.error.TaskChainException;
import com.talvetra.molive.livesdk.template.LiveTemplate;

/**
 * Handles what fails in the anchor's link (added to its template): the failure is told to the
 * anchor; closeRoom ends the anchor's live.
 */
public class MasterErrorHandler {
    protected final Activity activity;
    protected final LiveTemplate template;

    public MasterErrorHandler(Activity activity, LiveTemplate template) {
        this.activity = activity;
        this.template = template;
    }

    public Activity getActivity() {
        return activity;
    }

    public LiveTemplate getTemplate() {
        return template;
    }

    /**
     * The error code doesn't change what happens: the activity is finished, and with no activity
     * nothing is done.
     */
    public void closeRoom(int errorCode) {
        if (activity != null) {
            activity.finish();
        }
    }

    public void onError(TaskChainException data, String msg) {
        // Only the message is shown; the exception itself isn't used here.
        ToastUtils.show(msg);
    }

    /** The link's data failed (e.g. its heartbeat report). */
    public void onDataError(TaskChainException data) {
        // The exception's own message is what the anchor sees.
        onError(data, data.getMessage());
    }
}

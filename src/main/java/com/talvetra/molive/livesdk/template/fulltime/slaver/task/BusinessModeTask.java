package com.talvetra.molive.livesdk.template.fulltime.slaver.task;

import android.text.TextUtils;

import com.talvetra.molive.livesdk.chain.tasks.TaskChain;

/**
 * Lets the chain go on only for a link of a known business mode.
 */
public class BusinessModeTask<T> extends TaskChain<T> {
    /**
     * The same code PlayerConnectTask uses for a missing link.
     */
    private static final int CODE_NO_BUSINESS_MODE = 10080;
    private final String businessMode;

    public BusinessModeTask(String businessMode) {
        super("BusinessMode");
        this.businessMode = businessMode;
    }

    @Override
    public void execute(T params) {
        // Empty, null or "0" counts as no business mode and fails the chain with 10080.
        if (TextUtils.isEmpty(businessMode) || "0".equals(businessMode)) {
            onError(CODE_NO_BUSINESS_MODE, params);
        } else {
            complete(params);
        }
    }
}

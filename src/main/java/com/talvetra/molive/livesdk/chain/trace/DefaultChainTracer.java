/*
 * Each task end is reported to the shared TraceHelper under this chain's name, as "taskName:code",
 * for example "load:0" for a completed task.
 */
package com.talvetra.molive.livesdk.chain.trace;

import com.talvetra.molive.statistic.trace.helper.TraceHelper;

/**
 * Traces how the tasks of a chain end.
 */
public class DefaultChainTracer {
    private final String chainName;

    public DefaultChainTracer(String chainName) {
        this.chainName = chainName;
    }

    public void onTaskEnd(String taskName, int code) {
        TraceHelper.getInstance().trace(7, chainName, taskName + ":" + code);
    }
}

package com.talvetra.molive.social.live.tracker;

import com.talvetra.molive.livesdk.chain.tasks.TaskChain;
import com.talvetra.molive.statistic.trace.helper.TraceHelper;

/**
 * Tracks how the tasks of a link's chain end in a room (status 3: failed).
 */
public final class TaskTracker {
    private TaskTracker() {
    }

    public static void track(String roomId, TaskChain<?> task, int status) {
        // The task's name is the trace key; room "777" goes along as "roomid=777".
        TraceHelper.getInstance().track(status, task.getName(), "roomid=" + roomId);
    }
}

package com.talvetra.molive.foundation.chain;

import com.talvetra.molive.foundation.pipeline.PipelineObserver;
import com.talvetra.molive.foundation.pipeline.PipelineStep;

/**
 * Makes an observer a Task's error observer: put at the task's end, it hears (onComplete) the data
 * of a task that failed; a task that gets through ends there.
 */
public class CallbackWrapper {
    public <T> PipelineStep<T> wrap(final PipelineObserver<T> observer) {
        return new PipelineStep<T>() {
            // The observer hears only the error path, through its onComplete.
            @Override
            public void onTaskError(T data) {
                observer.onComplete(data);
            }
        };
    }
}

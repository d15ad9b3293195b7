package com.talvetra.molive.foundation.pipeline;

import com.talvetra.molive.foundation.chain.Task;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder;

/**
 * A step of a Task: onComplete starts its work on the data, and the step calls next (the next
 * step gets the data) or error (the task stops and its observers hear it) when the work is done.
 * What a step holds (its requests) is dropped once its task is released.
 */
public abstract class PipelineStep<T> implements LifeHoldable {
    private final LifecycleHolder lifeHolder = new LifecycleHolder();
    /**
     * Null until attach; until then next and error do nothing.
     */
    private Task<T> task;

    public void attach(Task<T> task) {
        this.task = task;
    }

    /**
     * Empty by default: a step that does not override it never calls next or error.
     */
    public void onComplete(T data) {
    }

    /**
     * Does nothing for a step that was never attached.
     */
    protected void next(T data) {
        if (task != null) {
            task.onStepDone(this, data);
        }
    }

    protected void error(T data) {
        if (task != null) {
            task.onStepFailed(data);
        }
    }

    /** The task failed; only an observer step hears it. */
    public void onTaskError(T data) {
    }

    @Override
    public LifecycleHolder getLifeHolder() {
        return lifeHolder;
    }
}

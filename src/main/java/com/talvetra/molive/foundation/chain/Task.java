/*
 * Runs a list of request steps over one piece of data, one after another. start feeds the first
 * step, and each step reports back through onStepDone or onStepFailed, so Task either passes the
 * data on or stops the run. Once the task is released, it forwards nothing further.
 */
package com.talvetra.molive.foundation.chain;

import com.talvetra.molive.foundation.pipeline.PipelineStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of request steps run on one piece of data (see RequestBuilder); release() stops it and
 * drops what its steps hold.
 */
public class Task<T> {
    private final List<PipelineStep<T>> steps;
    private boolean released;

    Task(List<PipelineStep<T>> steps) {
        this.steps = new ArrayList<>(steps);
        for (PipelineStep<T> step : this.steps) {
            step.attach(this);
        }
    }

    void start(T data) {
        if (!steps.isEmpty()) {
            steps.get(0).onComplete(data);
        }
    }

    public void onStepDone(PipelineStep<T> step, T data) {
        int index = steps.indexOf(step);
        // With three steps, the last step's index 2 gives 3, which is not below 3, so finishing
        // the last step ends the run.
        if (!released && index >= 0 && index + 1 < steps.size()) {
            steps.get(index + 1).onComplete(data);
        }
    }

    public void onStepFailed(T data) {
        if (released) {
            return;
        }
        for (PipelineStep<T> step : steps) {
            step.onTaskError(data);
        }
        release();
    }

    public void release() {
        released = true;
        for (PipelineStep<T> step : steps) {
            step.getLifeHolder().destroy();
        }
    }
}

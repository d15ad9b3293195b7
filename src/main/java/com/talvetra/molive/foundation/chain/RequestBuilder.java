package com.talvetra.molive.foundation.chain;

import com.talvetra.molive.foundation.pipeline.PipelineStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Task of request steps: condition (false: the task does nothing), start with the first
 * step, next for each further one, then sync(data) runs it.
 */
public class RequestBuilder {
    private final List<PipelineStep<?>> steps = new ArrayList<>();
    private boolean condition = true;

    public RequestBuilder condition(boolean condition) {
        this.condition = condition;
        return this;
    }

    public RequestBuilder start(PipelineStep<?> step) {
        // start drops any steps added before, so a reused builder begins a fresh list.
        steps.clear();
        steps.add(step);
        return this;
    }

    public RequestBuilder next(PipelineStep<?> step) {
        steps.add(step);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> Task<T> sync(T data) {
        // With condition false the Task gets an empty list and does nothing; the raw cast treats
        // the mixed-type steps as steps of T.
        Task<T> task = new Task<>(condition ? (List) steps : new ArrayList<PipelineStep<T>>());
        // sync runs the first step at once, before the Task is returned.
        task.start(data);
        return task;
    }
}

package com.talvetra.molive.livesdk.chain.tasks;

/**
 * One step of a chain of tasks: it works on the chain's data and ends with complete or onError.
 */
public abstract class TaskChain<T> {
    /** How a task tells its chain it ended. */
    public interface Listener<T> {
        void onComplete(TaskChain<T> task, T data);

        void onError(TaskChain<T> task, int code, T data);
    }

    private final String name;
    private Listener<T> listener;

    public TaskChain(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Set by the chain the task is added to. Without a listener, complete and onError do nothing.
     */
    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    /**
     * It must end with complete or onError. Otherwise the chain waits until its timeout, or
     * forever if it has none.
     */
    public abstract void execute(T params);

    public void complete(T params) {
        if (listener != null) {
            listener.onComplete(this, params);
        }
    }

    public void onError(int code, T params) {
        if (listener != null) {
            listener.onError(this, code, params);
        }
    }
}

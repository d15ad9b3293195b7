package com.talvetra.molive.foundation.thread;

/**
 * How urgent a background task is.
 */
public enum ThreadType {
    /**
     * The only level; ThreadExecutor runs every task alike.
     */
    High
}

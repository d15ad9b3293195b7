package com.talvetra.molive.livesdk.chain.tasks;

import com.talvetra.molive.livesdk.chain.error.TaskChainException;

/**
 * Hears how a chain (by its id) ends with its data: every task completed, or one failed.
 */
public interface TaskChainCallback<T> {
    /**
     * Also gets the chain's data, along with the exception that stopped it.
     */
    void onSuccess(String id, T data);

    void onFailure(String id, T data, TaskChainException taskChainException);
}

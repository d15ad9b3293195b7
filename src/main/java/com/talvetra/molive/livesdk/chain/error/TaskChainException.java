package com.talvetra.molive.livesdk.chain.error;

/**
 * Why a task of a chain failed: its message and error code.
 */
public class TaskChainException extends Exception {
    private final int errorCode;

    /**
     * When a chain fails, the message is the failing task's name.
     */
    public TaskChainException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

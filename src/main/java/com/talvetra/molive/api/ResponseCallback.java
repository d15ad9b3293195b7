package com.talvetra.molive.api;

/**
 * The answer to a request: onSuccess with the parsed answer when its ec is 0, else onError with the
 * server's ec and message; onFinish after either.
 */
public class ResponseCallback<T> {
    public void onSuccess(T data) {
    }

    public void onError(int ec, String em) {
    }

    public void onFinish() {
    }
}

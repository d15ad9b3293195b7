package com.talvetra.molive.api;

import com.talvetra.molive.api.response.RequestResponse;

/**
 * The answer to a request: onSuccess with the parsed answer when its ec is 0 (after onSuccess with
 * the answer's text), else onError with the server's ec and message; onFinish after either. The
 * answer as it came is getRequestResponse().
 */
public class ResponseCallback<T> {
    /**
     * Null until setRequestResponse is called; the getter does not check.
     */
    private RequestResponse<T> requestResponse;

    /**
     * Every hook is empty, so a subclass overrides only the ones it needs.
     */
    public void onSuccess(T data) {
    }

    /** The answer's text, ec and em, before it is parsed. */
    public void onSuccess(String response, int ec, String em) {
    }

    public void onError(int ec, String em) {
    }

    public void onFinish() {
    }

    public RequestResponse<T> getRequestResponse() {
        return requestResponse;
    }

    public void setRequestResponse(RequestResponse<T> requestResponse) {
        this.requestResponse = requestResponse;
    }
}

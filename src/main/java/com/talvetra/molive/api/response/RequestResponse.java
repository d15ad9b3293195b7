package com.talvetra.molive.api.response;

/**
 * An answer of the live API: its JSON as the server sent it and what it was parsed into.
 */
public class RequestResponse<T> {
    /**
     * Both fields are set once. Either may be null, and rawJson keeps the text that body may not
     * map.
     */
    private final String rawJson;
    private final T body;

    public RequestResponse(String rawJson, T body) {
        this.rawJson = rawJson;
        this.body = body;
    }

    public String rawJson() {
        return rawJson;
    }

    public T body() {
        return body;
    }
}

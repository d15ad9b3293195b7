// Stand-in for the live API server, which is not rebuilt here: it answers each path with the JSON
// that a test or the start registered for it, else a plain success with no data, and it keeps
// every request it was asked, in order.
package com.talvetra.molive.api.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LiveApiServer {
    /** One request: its path and parameters. */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = Collections.unmodifiableMap(new HashMap<>(params));
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static final Map<String, String> answers = new HashMap<>();
    private static final List<Call> calls = new ArrayList<>();

    private LiveApiServer() {
    }

    /** From now on the server answers the path with this JSON. */
    public static synchronized void answer(String path, String json) {
        answers.put(path, json);
    }

    /** Forgets the answers and the requests. */
    public static synchronized void reset() {
        answers.clear();
        calls.clear();
    }

    public static synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** The requests of one path, in order. */
    public static synchronized List<Call> calls(String path) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) {
                found.add(call);
            }
        }
        return found;
    }

    public static synchronized String request(String path, Map<String, String> params) {
        calls.add(new Call(path, params));
        String answer = answers.get(path);
        return answer != null ? answer : "{\"ec\":0,\"em\":\"\"}";
    }
}

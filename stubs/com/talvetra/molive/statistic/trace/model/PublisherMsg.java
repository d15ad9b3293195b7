// Stand-in for the analytics tracer (com.talvetra.molive.statistic): the text of a publish step's
// result.
package com.talvetra.molive.statistic.trace.model;

public final class PublisherMsg {
    private PublisherMsg() {
    }

    public static String apiSuccess() {
        return "success";
    }

    public static String apiError(int ec, String em, boolean startLiveError) {
        return "error " + ec + " " + em + (startLiveError ? " (start failed)" : "");
    }
}

package com.talvetra.molive.livesdk.template.fulltime.master.callback;

/**
 * Hears a link's publisher (P) fail: closed abnormally (reason, detail), or a stream of it asked to
 * stop.
 */
public interface MasterTemplate<P> {
    void onAbnormalClose(int reason, int detail);

    /**
     * MasterPublisherTemplate passes a stream's code as reason and its stream id as detail.
     */
    void onSlaveAbnormal(int reason, int detail);

    void onStreamRequest(int streamId, int code, String msg);

    void close(int reason);

    void close(int reason, int detail);
}

/*
 * A mutable report: callers fill each of its five fields through setters and read them back
 * through getters, with the frame's details nested in a separate info object.
 */
package com.talvetra.molive.api.beans;

/**
 * A report of the hall's link frame (its link users, windows and battle) to the quick trace.
 */
public class FrameBean {
    private String traceType;
    private int reportType;
    private String roomId;
    private long ts;
    /**
     * Null until setData is called, so readers of getData must allow for that.
     */
    private FrameBeanInfo data;

    public String getTraceType() {
        return traceType;
    }

    public void setTraceType(String traceType) {
        this.traceType = traceType;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public FrameBeanInfo getData() {
        return data;
    }

    public void setData(FrameBeanInfo data) {
        this.data = data;
    }
}

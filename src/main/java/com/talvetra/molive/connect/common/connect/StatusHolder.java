/*
 * Holds one viewer's link status, which starts at Normal, and tells a single listener about each
 * real change.
 */
package com.talvetra.molive.connect.common.connect;

/**
 * The viewer's link status in the room, and who hears it change.
 */
public class StatusHolder {
    public enum Status {
        Normal,
        Apply,
        Invited,
        Connecting,
        Connected
    }

    public interface StatusChangeListener {
        void onStatusChanged(Status oldStatus, Status newStatus);
    }

    private Status status = Status.Normal;
    private StatusChangeListener statusChangeListener;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status newStatus) {
        Status oldStatus = status;
        status = newStatus;
        // Setting the same status again stores it but calls no listener, so Connected set twice
        // fires once. The field changes first, so getStatus inside the callback already returns
        // newStatus.
        if (oldStatus != newStatus && statusChangeListener != null) {
            statusChangeListener.onStatusChanged(oldStatus, newStatus);
        }
    }

    /**
     * A later listener replaces the earlier one, and null stops all notifications.
     */
    public void setStatusChangeListener(StatusChangeListener listener) {
        statusChangeListener = listener;
    }
}

package com.talvetra.molive.newradio.floatwindow;

import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.radio.room.compenent.NewRadioFloatViewHolder;
import com.talvetra.molive.radio.room.compenent.NewRadioRoomState;
import com.talvetra.molive.radio.room.event.OnMinimizeCloseEvent;

/**
 * The float window of a minimized radio room, with the room it stands for.
 */
public class NewRadioFloatWindow {
    /** The minimized room. */
    public static class FloatParamData {
        private final String roomid;

        public FloatParamData(String roomid) {
            this.roomid = roomid;
        }

        public String getRoomid() {
            return roomid;
        }
    }

    private final FloatParamData floatParamData;

    public NewRadioFloatWindow(FloatParamData floatParamData) {
        this.floatParamData = floatParamData;
    }

    public FloatParamData getFloatParamData() {
        return floatParamData;
    }

    /** Closes the float window, and with it the minimized room. */
    public static void close() {
        NewRadioFloatViewHolder.setFloatView(null);
        NewRadioRoomState.setMinimized(false);
        EventCenter.post(new OnMinimizeCloseEvent());
    }
}

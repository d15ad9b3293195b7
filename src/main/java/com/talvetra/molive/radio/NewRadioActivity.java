package com.talvetra.molive.radio;

import android.app.Activity;
import android.os.Bundle;

import com.talvetra.molive.common.component.common.call.annotation.OnCmpCall;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.radio.bean.NewRadioRoomCallInfoBean;
import com.talvetra.molive.radio.room.event.NewRadioRoomInfoCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The radio room (INTENT_PARAMS: JSON with its "roomid"). A screen of the larger program; this
 * module opens it, and it tells the "NewRadio" dispatcher which room it is.
 */
public class NewRadioActivity extends Activity {
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra throws NullPointerException and bad JSON throws JSONException, and
            // both leave the id null. JSON without "roomid" gives an empty id.
            roomId = new JSONObject(getIntent().getStringExtra("INTENT_PARAMS")).optString("roomid");
        } catch (JSONException | NullPointerException e) {
            roomId = null;
        }
        // Registered after roomId is set, so every room info call is answered with it.
        CmpDispatcher.obtain("NewRadio").register(this);
    }

    @OnCmpCall
    public NewRadioRoomCallInfoBean onRoomInfoCall(NewRadioRoomInfoCall call) {
        return new NewRadioRoomCallInfoBean(roomId);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity is torn down, so no call reaches it after that.
        CmpDispatcher.obtain("NewRadio").unregister(this);
        super.onDestroy();
    }
}

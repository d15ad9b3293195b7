package com.talvetra.molive.connect.baseconnect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetra.molive.sdk.R;

/**
 * The menu of a linked guest's window: mute or unmute (action 1), end the link (4), clear the
 * guest's score (8).
 */
public class ConnectActionMenu extends PopupWindow {
    public static final int ACTION_MUTE = 1;
    public static final int ACTION_CLOSE = 4;
    public static final int ACTION_CLEAR_SCORE = 8;

    /** Hears the action chosen for a guest. */
    public interface ConnectActionListener {
        void onAction(int action, String momoId);
    }

    private final TextView muteView;
    private ConnectActionListener actionListener;
    private String momoId;

    /** A menu of this kind of room (13: the friends room). */
    public ConnectActionMenu(Context context, int type) {
        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is shown.
        super(View.inflate(context, R.layout.hani_popup_connect_action_menu, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        muteView = content.findViewById(R.id.connect_action_mute);
        bind(muteView, ACTION_MUTE);
        bind(content.findViewById(R.id.connect_action_close), ACTION_CLOSE);
        bind(content.findViewById(R.id.connect_action_clear_score), ACTION_CLEAR_SCORE);
    }

    private void bind(View item, final int action) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // momoId is read at tap time, so a reused menu reports the guest it was last
                    // shown for.
                    actionListener.onAction(action, momoId);
                }
            }
        });
    }

    public void setActionListener(ConnectActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Whether the guest is muted: the mute item then unmutes. */
    public void setMuteState(boolean muted) {
        muteView.setText(muted ? R.string.hani_connect_unmute : R.string.hani_connect_mute);
    }

    /** Shows the menu of this guest by the anchor view. */
    public void show(View anchor, String momoId, boolean muted) {
        // The guest is set before showing, so every tap reports this guest. The mute label follows
        // the state passed in.
        this.momoId = momoId;
        setMuteState(muted);
        showAsDropDown(anchor);
    }

    /** The guest the menu shows for. */
    public String getMomoId() {
        return momoId;
    }
}

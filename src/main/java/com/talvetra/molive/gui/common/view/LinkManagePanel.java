/*
 * Builds a bottom popup of rows: first the viewers in WaitListHolder's wait list, then the guests
 * in the room profile's conference list. In host mode each row gets an action that calls the
 * listener and closes the panel. The content is rebuilt on every show, so setLiveData and
 * setHostMode must come before show to take effect.
 */
package com.talvetra.molive.gui.common.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetra.molive.api.beans.ConnectWaitListEntity;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.friends.WaitListHolder;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity;
import com.talvetra.molive.gui.activities.live.base.LiveData;
import com.talvetra.molive.sdk.R;

import java.util.List;

/**
 * The link's host panel: the viewers waiting (link one) and the linked guests (end one's link).
 */
public class LinkManagePanel extends PopupWindow {

    /** Hears what the host does in the panel. */
    public interface ConnectListener {
        /**
         * Called with the waiting viewer's id when the host taps that row's link action.
         */
        void connnect(String momoId);

        /**
         * Called with the guest's id when the host taps that row's end action.
         */
        void disconnect(String momoId);

        void doConnectSuccess(String id, String showId);
    }

    private final LinearLayout content;
    private ConnectListener connectListener;
    private LiveData liveData;
    private boolean hostMode;

    public LinkManagePanel(ILiveActivity liveActivity, String roomId, boolean friends) {
        // The popup is focusable, fills the width and wraps its rows' height.
        super(new LinearLayout(liveActivity.getLiveContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content = (LinearLayout) getContentView();
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xE6202020);
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setLiveData(LiveData liveData) {
        this.liveData = liveData;
    }

    /** Whether the host may link and end links here (else the panel only lists). */
    public void setHostMode(boolean hostMode) {
        // When false, rows show names only and no tap calls the listener.
        this.hostMode = hostMode;
    }

    /** Shows the panel at the bottom of the page (type 1: the room's anchor). */
    public void show(View parent, int type) {
        // Earlier rows are dropped so repeated shows do not pile up duplicates.
        content.removeAllViews();
        List<ConnectWaitListEntity.DataBean.WaitListBean> waiting = WaitListHolder.getInstance().getWaitList();
        // A null wait list adds no waiting rows.
        if (waiting != null) {
            for (ConnectWaitListEntity.DataBean.WaitListBean user : waiting) {
                addRow(user.getNickname(), user.getMomoid(), R.string.hani_connect_link, true);
            }
        }
        // Each level of the link data may be null; any missing level skips the guest rows.
        RoomProfileLink.DataEntity link = liveData == null ? null : liveData.getProfileLink();
        if (link != null && link.getConference_data() != null && link.getConference_data().getList() != null) {
            for (RoomProfileLink.DataEntity.ConferenceItemEntity guest : link.getConference_data().getList()) {
                addRow(guest.getNickname(), guest.getMomoid(), R.string.hani_connect_close, false);
            }
        }
        // The type argument does not change what is shown here.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void addRow(String name, final String momoId, int action, final boolean connect) {
        LinearLayout row = new LinearLayout(content.getContext());
        TextView nameView = new TextView(content.getContext());
        nameView.setText(name);
        nameView.setTextColor(0xFFFFFFFF);
        row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The action text is added only in host mode, so without it the row holds just the name.
        if (hostMode) {
            TextView actionView = new TextView(content.getContext());
            actionView.setText(action);
            actionView.setTextColor(0xFFFF4081);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set the tap does nothing and the panel stays open.
                    if (connectListener == null) {
                        return;
                    }
                    if (connect) {
                        connectListener.connnect(momoId);
                    } else {
                        connectListener.disconnect(momoId);
                    }
                    // Closes after any handled action, so a second action needs a new show.
                    dismiss();
                }
            });
            row.addView(actionView);
        }
        content.addView(row);
    }
}

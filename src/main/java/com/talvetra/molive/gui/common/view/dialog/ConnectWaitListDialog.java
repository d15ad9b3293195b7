/*
 * Lists the viewers waiting to link in a room. setup() requests the room's wait list, fills the
 * adapter with nicknames and keeps the entries in a parallel list. A tap counts only when setup
 * allowed it. It reads the entry at the tapped position, sends a connect-click event with the
 * viewer's id and mapped connect id, posts the connect to the anchor mode events and closes the
 * dialog.
 */
package com.talvetra.molive.gui.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvetra.molive.api.ConnectWaitListEntityRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.ConnectWaitListEntity;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.common.connect.ConnectIdMapper;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventout.OnConnectUserClickEvent;
import com.talvetra.molive.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's list of the viewers waiting to link; a tap on one links them.
 */
public class ConnectWaitListDialog extends AlertDialog {
    private final LifeHoldable lifeHolder;
    private final String roomId;
    /**
     * Kept index for index with the adapter's nicknames, so a tapped position finds its own entry.
     */
    private final List<ConnectWaitListEntity.DataBean.WaitListBean> waiting = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    /**
     * False until setup sets it, so taps before then do nothing.
     */
    private boolean canConnect;

    public ConnectWaitListDialog(Activity activity, LifeHoldable lifeHolder, String roomId, String showId) {
        super(activity);
        this.lifeHolder = lifeHolder;
        this.roomId = roomId;
        setTitle(R.string.hani_connect_wait_list);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A tap when linking is not allowed leaves the dialog open and sends nothing.
            if (canConnect) {
                String momoId = waiting.get(position).getMomoid();
                CmpDispatcher.getInstance().sendEvent(new OnConnectUserClickEvent(momoId, ConnectIdMapper.getInstance().getConnectId(momoId)));
                AnchorModeManagerEvents.postConnectUser(momoId);
                dismiss();
            }
        });
        setView(list);
    }

    /** anchor: the anchor's list; canConnect: a tap links; hoster: the room's own anchor. */
    public void setup(boolean anchor, boolean canConnect, boolean hoster) {
        // Linking needs both flags: canConnect true with hoster false still leaves taps inert.
        this.canConnect = canConnect && hoster;
        // The lists change only when the request calls onSuccess; until then the list stays as it
        // was.
        new ConnectWaitListEntityRequest(roomId, 0, 20).holdBy(lifeHolder).post(new ResponseCallback<ConnectWaitListEntity>() {
            @Override
            public void onSuccess(ConnectWaitListEntity data) {
                // Both lists are cleared together and refilled in the same loop, so their order
                // and length always match. A null response or a missing list at any level leaves
                // the dialog empty.
                waiting.clear();
                adapter.clear();
                if (data != null && data.getData() != null && data.getData().getWait_list() != null) {
                    for (ConnectWaitListEntity.DataBean.WaitListBean bean : data.getData().getWait_list()) {
                        waiting.add(bean);
                        adapter.add(bean.getNickname());
                    }
                }
            }
        });
    }
}

/*
 * Drives a RecyclerView of activity PK seats, inflating one seat layout per row and handing
 * display to ActivityPkSeatHolder. A full bind passes the whole bean to the holder's bind.
 * updateItem writes a new score and rank icon into the backing list, then requests a payload
 * rebind, so only those two fields are refreshed through the holder's setters. Every position
 * reports the same view type, held in a static field shared by all instances.
 */
package com.talvetra.molive.connect.multiroom.views.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.molive.api.beans.RoomContentActivityPKInfo;
import com.talvetra.molive.connect.multiroom.views.holder.ActivityPkSeatHolder;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.common.adapter.BaseRecyclerAdapter;
import com.talvetra.molive.sdk.R;

import java.util.List;

public class ActivityPkSeatAdapter extends BaseRecyclerAdapter<RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean> {


    /**
     * Holder that most recently got a full bind; each full bind overwrites it, so it tracks
     * whichever row bound last, not a particular seat.
     */
    ActivityPkSeatHolder currentHolder;

    public ActivityPkSeatAdapter() {
    }

    /**
     * Does nothing when the list is empty, the index falls outside 0..size-1, or the entry is
     * null; for example, index 3 on a 3-item list is ignored. Otherwise it mutates the bean in
     * place, so a later full bind also shows the new values.
     */
    public void updateItem(int index, long score, String rankIcon) {
        if (!ScreenUtils.isEmpty(datas)
            && index >= 0 && index < datas.size()
            && datas.get(index) != null) {
            datas.get(index).setScore(score);
            datas.get(index).setRankIcon(rankIcon);

            // Non-empty payload triggers a partial rebind
            notifyItemChanged(index, 1);
        }
    }

    /**
     * Static and not final, so changing it changes the type returned by every instance of this
     * adapter.
     */
    public static int itemViewType = 1;

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityPkSeatHolder) {
            currentHolder = (ActivityPkSeatHolder) holder;
            currentHolder.bind(getItem(position), position);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind, such as first display or a plain notifyItemChanged. Any
        // payload, such as the 1 sent by updateItem, refreshes only score and rank icon and leaves
        // the avatar and star icon images as they are.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof ActivityPkSeatHolder) {
                RoomContentActivityPKInfo.DataBean.ActivityPkInfoBean item = getItem(position);
                if (item != null) {
                    ActivityPkSeatHolder seatHolder = (ActivityPkSeatHolder) holder;
                    seatHolder.setScore(item.getScore());
                    seatHolder.setRankIcon(item.getRankIcon());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityPkSeatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hani_view_window_multi_activity_pk_seat_item, parent, false));
    }
}

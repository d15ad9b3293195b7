/*
 * Drives a RecyclerView of multi-PK seats, inflating one seat layout per row and handing display
 * to MultiPkSeatHolder. A full bind passes the bean and its position to the holder, which uses the
 * position to pick fallback colors. A payload rebind only pushes the bean's rate and score into
 * the holder's existing progress drawable and score text. The class has no method of its own that
 * changes the beans, so the partial path runs only when something else posts a non-empty payload.
 */
package com.talvetra.molive.connect.multiroom.views.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.molive.api.beans.RoomMultiPKInfo;
import com.talvetra.molive.connect.multiroom.views.holder.MultiPkSeatHolder;
import com.talvetra.molive.gui.common.adapter.BaseRecyclerAdapter;
import com.talvetra.molive.sdk.R;

import java.util.List;

public class MultiPkSeatAdapter extends BaseRecyclerAdapter<RoomMultiPKInfo.DataBean.MultiUserInfoBean> {

    /**
     * Holder that most recently got a full bind; each full bind replaces it, so it does not
     * identify a fixed seat.
     */
    MultiPkSeatHolder currentHolder;


    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }
    /**
     * Static and not final, shared by every instance of this adapter.
     */
    public static int itemViewType = 1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MultiPkSeatHolder) {
            currentHolder = (MultiPkSeatHolder) holder;
            currentHolder.bind(getItem(position), position);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payload rebinds assume the holder has already had a full bind, because setProgress
        // animates the drawable that bind creates.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (holder instanceof MultiPkSeatHolder) {
                RoomMultiPKInfo.DataBean.MultiUserInfoBean item = getItem(position);
                if (item != null) {
                    MultiPkSeatHolder seatHolder = (MultiPkSeatHolder) holder;
                    seatHolder.setProgress(item.getRate());
                    seatHolder.setScore(item.getScore());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MultiPkSeatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hani_view_window_multi_pk_seat_item, parent, false));
    }
}

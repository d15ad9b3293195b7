/*
 * Turns a recycler view supplied by the caller into a horizontal strip of window-count choices,
 * each with an icon and a title that switch to a selected look. The constructor installs the
 * layout manager, a 5dp spacing decoration and an adapter built with the starting selected mode. A
 * full bind first draws the row in its unselected look and then picks the final look from the
 * item's selected flag. updateSelection instead sends a mode value as a payload, so each row
 * compares it with its own mode and swaps its background, icon and text color. Taps report the
 * item, its position and the adapter's mode.
 */
package com.talvetra.molive.connect.guildhall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.api.beans.GuildHallModeGroupBean;
import com.talvetra.molive.connect.basepk.views.SpaceItemDecoration;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.UriUtils;
import com.talvetra.molive.gui.common.adapter.BaseRecyclerAdapter;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.gui.common.view.MoliveRecyclerView;
import com.talvetra.molive.sdk.R;

import java.util.List;

public class GuildHallModeView {

    private Context context;
    private ModeAdapter adapter;
    private List<GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO> items;
    private MoliveRecyclerView recyclerView;
    SpaceItemDecoration decoration;
    /**
     * Starting mode from the constructor. The adapter gets a copy of this int when it is created,
     * so assigning the field later does not change what taps report.
     */
    public int selectedMode = -1;

    public interface ModeClickListener {
        /**
         * mode is the value the adapter was built with, not necessarily the tapped item's own
         * mode.
         */
        void onItemClick(GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO data, int position, int mode);
    }

    public GuildHallModeView(@NonNull Context context, @NonNull MoliveRecyclerView modeList, int selectedMode) {
        this.context = context;
        this.recyclerView = modeList;
        this.selectedMode = selectedMode;
        setUp();
    }

    private void setUp() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        decoration = new SpaceItemDecoration(ScreenUtils.dpToPx(5.0f), 0);
        adapter = new ModeAdapter(selectedMode);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);
    }

    public List<GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO> getItems() {
        return adapter.getItems();
    }

    /**
     * Each row compares the payload with its item's getMode(). For example, updateSelection(4)
     * gives every row whose mode is 4 the red background and select icon, and every other row the
     * dark background and normal icon. Unlike the alias strip, the value here is a mode, not a
     * position.
     */
    public void updateSelection(int mode) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.notifyItemChanged(i, mode);
        }
    }

    public void setOnItemClickListener(ModeClickListener clickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(clickListener);
        }
    }

    /**
     * Keeps a reference in the items field, but getItems reads the list back from the adapter
     * instead.
     */
    public void setItems(List<GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO> items) {
        this.items = items;
        if (adapter != null) {
            adapter.replaceAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    private static class ModeAdapter extends BaseRecyclerAdapter<GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO> {
        private int viewType;
        private ModeClickListener itemClickListener;
        /**
         * Fixed at construction and passed unchanged to every click.
         */
        private int mode;

        public ModeAdapter(int mode) {
            this.mode = mode;
        }

        public void setOnItemClickListener(ModeClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolders, int position) {
            final GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO item = getItem(position);
            if (item == null) {
                return;
            }
            ModeViewHolder modeViewHolder = (ModeViewHolder) viewHolders;
            // bind resets the row to the dark background and normal icon, so the styling below
            // must run after it to take effect.
            modeViewHolder.bind(item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MomoAutoTrackerHelper.trackViewOnClick(view);
                    if (itemClickListener != null) {
                        // The position is the one captured at this bind, and the mode is the
                        // adapter's construction value rather than the item's.
                        itemClickListener.onItemClick(item, position, ModeAdapter.this.mode);
                    }
                }
            });
            // A row is drawn as selected only when it has a non-null mode and its selected flag is
            // set. An item with no mode always gets the unselected look, even when it is flagged
            // selected.
            if (item != null && item.getMode() != null && item.getSelected()) {
                modeViewHolder.container.setBackgroundResource(R.drawable.rectangle_red_bg_10dp);
                modeViewHolder.icon.setImageURI(UriUtils.parse(getItem(position).getSelectIcon()));
                modeViewHolder.title.setTextColor(ScreenUtils.getColor(R.color.hani_c12_new));
            } else {
                modeViewHolder.container.setBackgroundResource(R.drawable.rectangle_dark_bg_10dp);
                modeViewHolder.icon.setImageURI(UriUtils.parse(getItem(position).getIcon()));
                modeViewHolder.title.setTextColor(ScreenUtils.getColor(R.color.white_opacity_80));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            // An empty payload list means a full rebind, so the item's selected flag decides the
            // look.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO item = getItem(position);
                // the payload holds the selected mode
                int mode = (Integer) payloads.get(0);
                // Only the first payload is read. getMode() is checked for null first because
                // comparing it with the int mode unboxes it; a row with no mode always takes the
                // unselected look.
                if (item != null && item.getMode() != null && mode == item.getMode()) {
                    ((ModeViewHolder) holder).container.setBackgroundResource(R.drawable.rectangle_red_bg_10dp);
                    ((ModeViewHolder) holder).icon.setImageURI(UriUtils.parse(getItem(position).getSelectIcon()));
                    ((ModeViewHolder) holder).title.setTextColor(ScreenUtils.getColor(R.color.hani_c12_new));
                } else {
                    ((ModeViewHolder) holder).container.setBackgroundResource(R.drawable.rectangle_dark_bg_10dp);
                    ((ModeViewHolder) holder).icon.setImageURI(UriUtils.parse(getItem(position).getIcon()));
                    ((ModeViewHolder) holder).title.setTextColor(ScreenUtils.getColor(R.color.white_opacity_80));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflated without attaching, because the recycler view adds the row itself.
            return new ModeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hani_popup_guild_hall_mode_list_item, viewGroup, false));
        }
    }

    private static class ModeViewHolder extends RecyclerView.ViewHolder {

        private MoliveImageView icon;
        private TextView title;
        private RelativeLayout container;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(@NonNull View itemView) {
            icon = itemView.findViewById(R.id.ib_icon);
            title = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.container);
        }

        /**
         * Sets the title, the tap target and the normal icon, and always the dark background; the
         * adapter applies the selected look afterwards.
         */
        public void bind(GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO data, View.OnClickListener listener) {
            title.setText(data.getTitle());
            container.setOnClickListener(listener);
            icon.setImageURI(UriUtils.parse(data.getIcon()));
            container.setBackgroundResource(R.drawable.rectangle_dark_bg_10dp);
        }
    }

}

/*
 * Turns a recycler view supplied by the caller into a horizontal strip of guild hall tags, each
 * showing an avatar and a title. The constructor installs the layout manager, a 5dp spacing
 * decoration and the adapter, and every other method then works through that one adapter. setItems
 * swaps the whole list and redraws every row. updateSelection only pushes an integer payload to
 * each row, so the row restyles its background and text color without a full rebind. Row taps go
 * to the listener given to setOnItemClickListener, which the adapter holds.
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
import com.talvetra.molive.connect.basepk.views.SpaceItemDecoration;
import com.talvetra.molive.connect.guildhall.common.GuildHallTag;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.UriUtils;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.gui.common.view.MoliveRecyclerView;
import com.talvetra.molive.sdk.R;

import java.util.List;

public class GuildHallAliasView {

    private Context context;
    private AliasAdapter adapter;
    private MoliveRecyclerView recyclerView;
    SpaceItemDecoration decoration;

    /**
     * Receives the tapped tag and the adapter position the row had when it was last fully bound.
     */
    public interface AliasClickListener {
        void onItemClick(GuildHallTag data, int position);
    }

    public GuildHallAliasView(@NonNull Context context, @NonNull MoliveRecyclerView aliasList) {
        this.context = context;
        this.recyclerView = aliasList;
        setUp();
    }

    /**
     * Called once from the constructor; the strip scrolls horizontally and is not reversed.
     */
    private void setUp() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        decoration = new SpaceItemDecoration(ScreenUtils.dpToPx(5.0f), 0);
        adapter = new AliasAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the same value as a change payload to every row. The payload bind path compares it
     * with each row's position, not with any tag field, so here mode acts as a position index. For
     * example, updateSelection(1) styles row 1 as selected and all others as unselected, while the
     * tags' own selected flags stay unchanged.
     */
    public void updateSelection(int mode) {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.notifyItemChanged(i, mode);
        }
    }

    /**
     * Can be called before or after setItems, because the adapter reads the listener at tap time,
     * not at bind time.
     */
    public void setOnItemClickListener(AliasClickListener clickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(clickListener);
        }
    }

    /**
     * Replaces the list and redraws every row through the full bind, which takes each row's
     * highlight from its tag's getSelected value.
     */
    public void setItems(List<GuildHallTag> tags) {
        if (adapter != null) {
            adapter.replaceAll(tags);
            adapter.notifyDataSetChanged();
        }
    }

    public List<GuildHallTag> getItems() {
        return adapter.getItems();
    }

    private static class AliasAdapter extends com.talvetra.molive.gui.common.adapter.BaseRecyclerAdapter<GuildHallTag> {
        private int viewType;
        private AliasClickListener itemClickListener;

        public void setOnItemClickListener(AliasClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // A row whose tag is missing is left untouched, so a recycled holder keeps whatever it
            // last showed.
            final GuildHallTag tag = getItem(position);
            if (tag == null) {
                return;
            }
            ((AliasViewHolder) viewHolder).bind(tag, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is reported to the tracking helper before the listener runs, and
                    // also when no listener is set.
                    MomoAutoTrackerHelper.trackViewOnClick(view);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(tag, position);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            // An empty payload list means a full rebind was requested, so the plain bind runs and
            // restyles the row from the tag's selected flag.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                // Only the first payload is read. A payload that is null or not an Integer throws
                // inside the try, and the row keeps its current style.
                try {
                    // the payload holds the selected position
                    Integer type = (Integer) payloads.get(0);
                    // Example: after updateSelection(2), row 2 gets the red background and the
                    // hani_c12_new text color, and every other row gets the dark background and
                    // the white_opacity_80 color.
                    if (type == position) {
                        ((AliasViewHolder) holder).container.setBackgroundResource(R.drawable.rectangle_red_bg_30dp);
                        ((AliasViewHolder) holder).title.setTextColor(ScreenUtils.getColor(R.color.hani_c12_new));
                    } else {
                        ((AliasViewHolder) holder).container.setBackgroundResource(R.drawable.rectangle_dark_bg_30dp);
                        ((AliasViewHolder) holder).title.setTextColor(ScreenUtils.getColor(R.color.white_opacity_80));
                    }
                } catch (Exception e) {

                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates each row without attaching it, because the recycler view adds the row
            // itself.
            return new AliasViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hani_popup_guild_hall_alias_list_item, viewGroup, false));
        }

    }

    private static class AliasViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RelativeLayout container;
        private MoliveImageView avatar;

        public AliasViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(@NonNull View itemView) {
            title = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.container);
            avatar = itemView.findViewById(R.id.iv_avatar);
        }

        /**
         * Sets the highlight from the tag's own selected flag, then the title, the container as
         * tap target, and the avatar. The avatar value is passed through ScreenUtils.getImageUrl
         * before being parsed into a URI.
         */
        public void bind(GuildHallTag data, View.OnClickListener listener) {
            if (data.getSelected()) {
                container.setBackgroundResource(R.drawable.rectangle_red_bg_30dp);
                title.setTextColor(ScreenUtils.getColor(R.color.hani_c12_new));
            } else {
                container.setBackgroundResource(R.drawable.rectangle_dark_bg_30dp);
                title.setTextColor(ScreenUtils.getColor(R.color.white_opacity_80));
            }
            title.setText(data.getTag());
            container.setOnClickListener(listener);
            avatar.setImageURI(UriUtils.parse(ScreenUtils.getImageUrl(data.getAvatar())));
        }
    }

}

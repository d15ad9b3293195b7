/*
 * Feeds a RecyclerView list made of a host section and a contestant section, each led by a title
 * row. setData flattens the entity into the anchors list. getItemViewType reads each row's type,
 * so type 0 rows get the anchor layout and every other type gets the title layout. Both holder
 * classes read that same list by position. Anchor rows show a connect or disconnect action when
 * showFollowBtn is set and a gift action otherwise. Row and action taps go to the
 * OnAnchorClickListener, while avatar taps open a user card through the event center.
 */
package com.talvetra.molive.connect.guinness.views;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.beans.GuinnessCompereAnchorEntity;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;
import com.talvetra.molive.foundation.util.ConnectWaitListCache;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.common.view.EmoteTextView;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.gui.common.view.NumberText;
import com.talvetra.molive.gui.common.view.dialog.usercard.UserCardBuilder;
import com.talvetra.molive.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class GuinnessAnchorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flattened rows with titles and anchors mixed; each setData replaces it with a new list
     * instead of editing it, and getAnchors returns it directly.
     */
    private List<GuinnessCompereAnchorEntity.AnchorInfo> anchors = new ArrayList<>();
    private GuinnessCompereAnchorEntity.DataEntity data;
    /**
     * Chooses between the connect/disconnect action and the gift action for every anchor row.
     */
    private boolean showFollowBtn;
    private OnAnchorClickListener listener;

    public GuinnessAnchorListAdapter(boolean showFollowBtn, GuinnessCompereAnchorEntity.DataEntity data, OnAnchorClickListener listener) {
        this.data = data;
        this.showFollowBtn = showFollowBtn;
        this.listener = listener;
        setData(data);
    }

    public List<GuinnessCompereAnchorEntity.AnchorInfo> getAnchors() {
        return anchors;
    }

    public void setData(GuinnessCompereAnchorEntity.DataEntity data) {
        this.data = data;
        // A fresh list is filled and swapped in at the end, so the adapter never reads a
        // half-built list.
        List<GuinnessCompereAnchorEntity.AnchorInfo> anchors = new ArrayList<>();

        if (data == null) {
            this.anchors = anchors;
            notifyDataSetChanged();
            return;
        }

        // Each section starts with a title entry: type 1 for the host, type 2 for the contestants
        if (data.getCompere() != null) {
            // A placeholder row that carries only its type; for example, a host plus three
            // contestants gives six rows: title 1, host, title 2 and the three contestants.
            GuinnessCompereAnchorEntity.AnchorInfo info = new GuinnessCompereAnchorEntity.AnchorInfo();
            info.setType(1);
            anchors.add(info);
            anchors.add(data.getCompere());
        }

        // An empty contestant list adds no title, so a header never shows without entries under
        // it.
        if (data.getStar_list() != null && data.getStar_list().size() > 0) {
            GuinnessCompereAnchorEntity.AnchorInfo info = new GuinnessCompereAnchorEntity.AnchorInfo();
            info.setType(2);
            anchors.add(info);
            // The entity's list goes through ConnectWaitListCache.normalize before its entries are
            // appended.
            ConnectWaitListCache.normalize(data.getStar_list());
            anchors.addAll(data.getStar_list());
        }

        this.anchors = anchors;
        notifyDataSetChanged();
    }

    public GuinnessCompereAnchorEntity.DataEntity getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return anchors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows report 1 or 2; anchor rows report whatever type the entity carries, which
        // onCreateViewHolder expects to be 0.
        return anchors.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AnchorViewHolder) {
            ((AnchorViewHolder) holder).bind(position, showFollowBtn, listener);
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 0 gets the anchor layout; every other type, including 1 and 2, gets the title
        // layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hani_live_guiness_current_anchor_anchor_item, parent, false);
            return new AnchorViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hani_live_guiness_current_anchor_title_item, parent, false);
            return new TitleViewHolder(v);
        }
    }

    /**
     * onItemClick fires for a tap on the row, and onBtnClick for a tap on the container around the
     * action button.
     */
    public interface OnAnchorClickListener {
        void onItemClick(GuinnessCompereAnchorEntity.AnchorInfo anchor);

        void onBtnClick(GuinnessCompereAnchorEntity.AnchorInfo anchor);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public void bind(int position) {
            if (anchors == null) {
                return;
            }

            GuinnessCompereAnchorEntity.AnchorInfo anchor = anchors.get(position);

            // Type 1 shows the host heading, and any other type reaching this holder shows the
            // contestant heading.
            if (anchor.getType() == 1) {
                titleView.setText("主持人");
            } else {
                titleView.setText("参赛主播");
            }


        }
    }

    public class AnchorViewHolder extends RecyclerView.ViewHolder {
        MoliveImageView avatarView;
        EmoteTextView nameView;
        NumberText scoreView;
        TextView followBtn;
        View bottomLine;
        FrameLayout followContainer;

        AnchorViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_star_avatar);
            nameView = itemView.findViewById(R.id.tv_star_name);
            scoreView = itemView.findViewById(R.id.tv_score);
            followBtn = itemView.findViewById(R.id.tv_follow);
            followContainer = itemView.findViewById(R.id.fl_follow);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
        }

        public void bind(int position, boolean showFollowBtn, OnAnchorClickListener listener) {
            if (anchors == null) {
                return;
            }

            GuinnessCompereAnchorEntity.AnchorInfo anchor = anchors.get(position);

            // A null avatar leaves whatever image the recycled holder last showed.
            if (anchor.getAvatar() != null) {
                avatarView.setImageURI(Uri.parse(anchor.getAvatar()));
            }

            nameView.setText(anchor.getNickname());
            scoreView.setText("星光 " + ScreenUtils.formatNumber(anchor.getThumb()));

            if (showFollowBtn) {
                // Uses the normal style when the anchor is linked or was never invited, and the
                // grey style for an invited anchor who is not linked yet.
                if (anchor.isLinked() || !anchor.isInvited()) {
                    followBtn.setBackgroundResource(R.drawable.hani_shape_phone_live_top_follow_btn);
                } else {
                    followBtn.setBackgroundResource(R.drawable.hani_shape_phone_live_top_follow_grey_btn);
                }

                // The action is hidden on the row of the signed-in account itself.
                if (AccountManager.getMomoId().equals(anchor.getMomoid())) {
                    followBtn.setVisibility(View.GONE);
                    followContainer.setVisibility(View.GONE);
                } else {

                    // Linked anchors get the 下麦 label and all others get 连线; the style chosen
                    // above still applies.
                    if (anchor.isLinked()) {
                        followBtn.setText("下麦");
                        followBtn.setVisibility(View.VISIBLE);
                        followContainer.setVisibility(View.VISIBLE);

                    } else {
                        followBtn.setText("连线");
                        followBtn.setVisibility(View.VISIBLE);
                        followContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Without showFollowBtn, every row, including one's own, shows the 送礼 action.
                followBtn.setText("送礼");
                followBtn.setVisibility(View.VISIBLE);
                followContainer.setVisibility(View.VISIBLE);
            }

            // The divider is hidden only on the last row of the whole list, not on the last row of
            // each section.
            if (position == anchors.size() - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, so a recycled holder reports the anchor it
            // now shows instead of an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MomoAutoTrackerHelper.trackViewOnClick(v);
                    listener.onItemClick(anchor);
                }
            });

            followContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MomoAutoTrackerHelper.trackViewOnClick(v);
                    listener.onBtnClick(anchor);
                }
            });


            // Avatar taps bypass the listener and post a user card event for this anchor, marked
            // as coming from a live room.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MomoAutoTrackerHelper.trackViewOnClick(v);
                    UserCardBuilder builder = new UserCardBuilder();
                    builder.setMomoid(anchor.getMomoid());
                    builder.setNick(anchor.getNickname());
                    builder.setFromLive(true);
                    EventCenter.post(new ShowUserCardEvent(builder));
                }
            });


        }


    }
}

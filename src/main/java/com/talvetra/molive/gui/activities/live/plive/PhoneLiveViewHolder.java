package com.talvetra.molive.gui.activities.live.plive;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.molive.connect.baseconnect.ConnectWaitWindowView;

import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.gui.common.view.gift.item.MoImageSVGALayout;
import com.talvetra.molive.sdk.R;

/**
 * The live room's views (layout hani_activity_live).
 */
public class PhoneLiveViewHolder {
    public final FrameLayout rootContentView;
    /** Where the player or the anchor's publish view goes. */
    public final FrameLayout layoutMedia;
    public final WindowContainerView windowContainerView;
    /** The layer over the link windows where boards of a PK are laid. */
    public final FrameLayout flParentView;
    public final ConnectWaitWindowView waitWindowView;
    public final FrameLayout bulletListView;
    /** The room's top layer, where chips and tips over all else go. */
    public final FrameLayout fragmentRootView;
    /** The bottom tool bar. */
    public final LinearLayout llToolRoot;
    /** The flash chat mode's layer (apply button, online badge). */
    public final LazyView flashChatUILayout;
    public final LazyView flashChatUserGuideLayout;
    /** The button that leaves the room. */
    public final View menuQuit;
    /** The layer of things that float over the room (the anchor's stage invite). */
    public final RelativeLayout floatLayout;
    /** The tool bar's gift and more menus (more_root holds the more menu). */
    public final View menuGiftLayout;
    public final View moreRoot;
    public final View menuMoreLayout;
    /** The flash chat bottom bar's buttons: activity, gift, red packet, beauty, more and quit. */
    public final MoliveImageView fcActivity;
    public final MoliveImageView fcGift;
    public final MoImageSVGALayout fcRedPacket;
    public final ImageView fcBeauty;
    public final FrameLayout fcMore;
    public final TextView fcQuit;

    /**
     * Each view is bound once from root. findViewById gives null for an id this layout lacks, and
     * the final fields keep whatever is found here.
     */
    public PhoneLiveViewHolder(View root) {
        rootContentView = root.findViewById(R.id.root_content_view);
        layoutMedia = root.findViewById(R.id.layout_media);
        windowContainerView = root.findViewById(R.id.window_container_view);
        flParentView = root.findViewById(R.id.fl_parent_view);
        waitWindowView = root.findViewById(R.id.wait_window_view);
        bulletListView = root.findViewById(R.id.bullet_list_view);
        fragmentRootView = root.findViewById(R.id.fragment_root_view);
        llToolRoot = root.findViewById(R.id.ll_tool_root);
        // LazyView takes a non-null view, so a missing layer throws here rather than later.
        flashChatUILayout = new LazyView(root.findViewById(R.id.flash_chat_ui_layout));
        flashChatUserGuideLayout = new LazyView(root.findViewById(R.id.flash_chat_user_guide_layout));
        menuQuit = root.findViewById(R.id.menu_quit);
        floatLayout = root.findViewById(R.id.float_layout);
        menuGiftLayout = root.findViewById(R.id.menu_gift_layout);
        moreRoot = root.findViewById(R.id.more_root);
        menuMoreLayout = root.findViewById(R.id.menu_more_layout);
        fcActivity = root.findViewById(R.id.fc_activity);
        fcGift = root.findViewById(R.id.fc_gift);
        fcRedPacket = root.findViewById(R.id.fc_red_packet);
        fcBeauty = root.findViewById(R.id.fc_beauty);
        fcMore = root.findViewById(R.id.fc_more);
        fcQuit = root.findViewById(R.id.fc_quit);
    }
}

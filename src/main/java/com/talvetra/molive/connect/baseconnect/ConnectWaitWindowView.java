package com.talvetra.molive.connect.baseconnect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetra.molive.gui.common.view.OnlineThumbRankView;
import com.talvetra.molive.sdk.R;

import java.util.List;

/**
 * The live room's link button: how many viewers wait to link, with their avatars. The anchor taps
 * it for the wait list, a viewer to apply.
 */
public class ConnectWaitWindowView extends LinearLayout {
    private TextView titleView;
    private TextView countView;
    private OnlineThumbRankView avatarsView;
    private int uiModel;
    private boolean author;
    private boolean leading;

    public ConnectWaitWindowView(Context context) {
        this(context, null);
    }

    public ConnectWaitWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so the ids below are found among its children.
        inflate(context, R.layout.hani_view_connect_wait_window, this);
        titleView = findViewById(R.id.wait_window_title);
        countView = findViewById(R.id.wait_window_count);
        avatarsView = findViewById(R.id.wait_window_avatars);
    }

    /** The look of the room's mode (2: the friends room). */
    public void setUiModel(int uiModel) {
        this.uiModel = uiModel;
        // Setting a look turns leading off. Only setFriendLeadingMode turns it on.
        leading = false;
        refreshTitle();
    }

    /** The friends room's look where the button leads the viewer to link. */
    public void setFriendLeadingMode() {
        uiModel = 2;
        leading = true;
        refreshTitle();
    }

    /** Whether the anchor sees the button, and whether the viewer is linked already. */
    public void setIsAuthor(boolean author, boolean online) {
        this.author = author;
        refreshTitle();
    }

    public void setFriendsWaitNumber(int count, List<String> avatars) {
        // The count is formatted into the string resource, and the avatars go to the rank view as
        // given.
        countView.setText(getResources().getString(R.string.hani_connect_wait_count, count));
        avatarsView.setAvatars(avatars);
    }

    /** Back to the look without a pending tap. */
    public void resetToNormal() {
        // This clears a press left from a tap before the title is drawn again.
        setPressed(false);
        refreshTitle();
    }

    private void refreshTitle() {
        // The anchor's title wins over leading, so a leading room still shows the wait list to its
        // anchor.
        titleView.setText(author ? R.string.hani_connect_wait_list : leading ? R.string.hani_connect_apply_leading : R.string.hani_connect_apply);
    }
}

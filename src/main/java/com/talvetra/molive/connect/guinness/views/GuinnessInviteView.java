/*
 * Compact invite badge that shows an icon and a countdown text; callers pass the remaining time to
 * setCountdown and the icon URL to setIcon.
 */
package com.talvetra.molive.connect.guinness.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.sdk.R;

public class GuinnessInviteView extends FrameLayout {

    private MoliveImageView iconView;

    private TextView timerText;
    private View contentView;

    public GuinnessInviteView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GuinnessInviteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuinnessInviteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns this view itself, so
        // bindViews searches this view's children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.hani_view_guinness_invite, this);
        bindViews();

    }

    private void bindViews() {
        iconView = contentView.findViewById(R.id.iv_invite_icon);
        timerText = contentView.findViewById(R.id.tv_invite_timer);
    }

    public void setCountdown(int timer) {
        // Formats the int into the timer string resource and replaces the previous text.
        timerText.setText(String.format(ScreenUtils.getString(R.string.hani_guinness_invite_view_timer), timer));
    }

    public void setIcon(String url) {
        // A null or empty URL keeps the current icon.
        if (!TextUtils.isEmpty(url)) {
            iconView.setImageURI(Uri.parse(url));
        }
    }
}

/*
 * Builds a fixed-size, centered invite popup with a title, info text, a countdown on the wait
 * button and a confirm button. The constructor inflates the layout, sets the size and animation,
 * then looks up the views and wires close and wait to dismiss. The confirm action comes only from
 * setConfirmListener, and the countdown text comes from setCountdown.
 */
package com.talvetra.molive.connect.guinness.views;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.gui.common.view.popupwindow.BasePopupWindow;
import com.talvetra.molive.sdk.R;

public class GuinnessInvitePopup extends BasePopupWindow {

    private View contentView;

    private ImageView closeBtn;
    private TextView titleText;
    private TextView infoText;
    private TextView confirmBtn;
    private TextView waitBtn;

    public GuinnessInvitePopup(@NonNull Context context) {
        super(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.hani_popup_guinness_invite, null);
        setContentView(contentView);

        setType(2);

        setTouchable(true);

        // The sizes are in dp and converted to pixels, so the popup keeps the same physical size
        // across screen densities.
        setWidth(ScreenUtils.dpToPx(315F));
        setHeight(ScreenUtils.dpToPx(410F));

        setAnimationStyle(R.style.LiveSlideNormalAnimation);

        initViews();

        // Must come after initViews, which assigns the buttons these listeners are attached to.
        bindClickListeners();

    }

    private void bindClickListeners() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                dismiss();
            }
        });

        // Waiting only dismisses the popup; nothing tells the caller which button closed it.
        waitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                dismiss();
            }
        });
    }

    private void initViews() {
        closeBtn = (ImageView) findViewById(R.id.iv_close);
        titleText = (TextView) findViewById(R.id.tv_invite_title);
        infoText = (TextView) findViewById(R.id.tv_invite_info);
        confirmBtn = (TextView) findViewById(R.id.tv_invite_confirm);
        waitBtn = (TextView) findViewById(R.id.tv_invite_wait);

        MoliveImageView bgView = (MoliveImageView) findViewById(R.id.iv_bg);
        bgView.setImageURI(Uri.parse("https://static.example/images/popup_invite_bg.png"));
    }

    public void setCountdown(int timer) {
        // The int fills the placeholder of the timer string resource; for example, 10 is written
        // into the text as 10.
        waitBtn.setText(String.format(ScreenUtils.getString(R.string.hani_guinness_invite_pop_timer), timer));
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public void show(View anchor) {
        // Centers the popup in the window that holds the given view, with no offset.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

}

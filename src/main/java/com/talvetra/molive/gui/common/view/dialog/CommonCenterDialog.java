/*
 * Builds a dialog centred on the screen from a fixed layout. The Builder collects the activity,
 * title, content and cancelable flag. build() creates the dialog, fills the text views, hides any
 * that are empty and attaches the holder. Button texts and listeners are set later on the built
 * dialog, and setButtonTexts decides whether the pair of buttons or the single default button
 * shows. show() checks the holder each time it is called.
 */
package com.talvetra.molive.gui.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.sdk.R;

/**
 * A dialog in the middle of the screen: title, text, and either two buttons (left and right) or
 * one default button when only one button text is given. It closes with its holder.
 */
public class CommonCenterDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;
    private final TextView defaultButton;
    private LifeHoldable holder;

    /**
     * Private, so only Builder.build creates instances. The views are looked up right after
     * setContentView, so every field is set before build fills them.
     */
    private CommonCenterDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.hani_common_center_dialog);
        titleView = findViewById(R.id.dialog_title_tv);
        contentView = findViewById(R.id.dialog_content_tv);
        leftButton = findViewById(R.id.dialog_left_btn);
        rightButton = findViewById(R.id.dialog_right_btn);
        defaultButton = findViewById(R.id.dialog_default_btn);
    }

    /** Not shown once its holder is destroyed. */
    @Override
    public void show() {
        // A null holder skips the check and the dialog always shows. Otherwise, once the holder's
        // life holder is destroyed, show() does nothing.
        if (holder == null || !holder.getLifeHolder().isDestroyed()) {
            super.show();
        }
    }

    public void setButtonTexts(String leftText, String rightText) {
        // Both texts must be non-empty for the pair to show. For example, a left text of "Cancel"
        // and an empty right text gives both == false, so only the default button shows.
        boolean both = !TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // The default button takes the right text and falls back to the left text when the right
        // one is empty, so the example above shows "Cancel".
        defaultButton.setText(TextUtils.isEmpty(rightText) ? leftText : rightText);
        leftButton.setVisibility(both ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(both ? View.VISIBLE : View.GONE);
        defaultButton.setVisibility(both ? View.GONE : View.VISIBLE);
    }

    /**
     * A listener only fires if setButtonTexts made its button visible, so set the pair's listeners
     * or the default button's listener to match the texts given.
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setDefaultButtonClickListener(View.OnClickListener listener) {
        defaultButton.setOnClickListener(listener);
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private String content;
        /**
         * Stays cancelable unless setCancelable(false) is called before build.
         */
        private boolean cancelable = true;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The dialog shows while its holder lives (a null holder: always). */
        public CommonCenterDialog build(LifeHoldable holder) {
            // setActivity must have been called, because the dialog is created with that activity.
            CommonCenterDialog dialog = new CommonCenterDialog(activity);
            dialog.titleView.setText(title);
            // A null or empty title hides the title view; the content view below follows the same
            // rule.
            dialog.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            dialog.contentView.setText(content);
            dialog.contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            dialog.setCancelable(cancelable);
            dialog.holder = holder;
            return dialog;
        }
    }
}

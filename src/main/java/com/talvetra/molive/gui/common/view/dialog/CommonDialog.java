/*
 * Builds and shows a dialog with a title, a message and two buttons. The Builder collects the
 * title, the message and the cancelable flag. Its setLifeHolder looks up the current activity from
 * AppManager and builds the dialog over it, or returns null when there is no activity or it is
 * finishing. The caller then sets the button texts and listeners through the instance setters and
 * calls show. Once the holder's life holder reports it is destroyed, show does nothing, so a
 * dialog built for a screen that has since gone away never appears.
 */
package com.talvetra.molive.gui.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talvetra.molive.AppManager;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.sdk.R;

/**
 * A dialog with a title, a message and a negative and a positive button, shown over the activity
 * in front while its holder lives.
 */
public class CommonDialog extends Dialog {
    /**
     * These four views are found once in the constructor from the inflated layout, and the setters
     * write straight into them.
     */
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeButton;
    private final TextView positiveButton;
    /**
     * Set only by the Builder; while it is null, show skips the lifecycle check.
     */
    private LifeHoldable holder;

    /**
     * Private, so instances come only from the Builder. setContentView must run before the
     * findViewById calls, or they return null and every setter would throw.
     */
    private CommonDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.hani_common_dialog);
        titleView = findViewById(R.id.dialog_title_tv);
        messageView = findViewById(R.id.dialog_content_tv);
        negativeButton = findViewById(R.id.dialog_left_btn);
        positiveButton = findViewById(R.id.dialog_right_btn);
    }

    @Override
    public void show() {
        // Shows when there is no holder or when its life holder is not yet destroyed. Otherwise it
        // returns quietly, and the caller gets no sign that nothing was shown.
        if (holder == null || !holder.getLifeHolder().isDestroyed()) {
            super.show();
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public static class Builder {
        private String userId;
        private String title;
        private String message;
        private int countdown;
        /**
         * Defaults to true, so a dialog built without setCancelable can be cancelled with the back
         * key.
         */
        private boolean cancelable = true;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The seconds the countdown starts from; the caller shows each tick with setMessage. */
        public Builder setCountdown(int countdown) {
            this.countdown = countdown;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Builds the dialog over the activity in front, or null when there is none. */
        public CommonDialog setLifeHolder(LifeHoldable holder) {
            Activity activity = AppManager.getInstance().getCurrentActivity();
            // A finishing activity is treated like no activity, so callers must handle a null
            // result.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            CommonDialog dialog = new CommonDialog(activity);
            // The holder is set before returning so that show can check it; the button texts and
            // listeners are left to the caller.
            dialog.holder = holder;
            dialog.titleView.setText(title);
            dialog.messageView.setText(message);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}

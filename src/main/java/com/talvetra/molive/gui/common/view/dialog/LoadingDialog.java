package com.talvetra.molive.gui.common.view.dialog;

import android.content.Context;

import com.talvetra.molive.sdk.R;

/**
 * A dialog shown while something is waited for.
 */
public class LoadingDialog extends BaseDialog {
    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
    }
}

/*
 * A RecyclerView subclass adding only the code and XML constructors, so it behaves as RecyclerView
 * does.
 */
package com.talvetra.molive.gui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The live module's list view.
 */
public class MoliveRecyclerView extends RecyclerView {
    public MoliveRecyclerView(Context context) {
        super(context);
    }

    public MoliveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Gives every item a fixed gap below it, and a fixed gap to its right unless it is the last item
 * in adapter order; both are in pixels as passed in.
 */
package com.talvetra.molive.connect.basepk.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between a list's items: horizontal after each but the last, vertical below each.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 3 items, positions 0 and 1 get the horizontal space and position 2 gets 0; with no
        // adapter the count is 0 and no item gets right space.
        outRect.right = position < count - 1 ? horizontalSpace : 0;
        outRect.bottom = verticalSpace;
    }
}

/*
 * Holds the adapter's items in a list it owns and exposes null-safe access by position. replaceAll
 * swaps the whole content and asks for a full rebind.
 */
package com.talvetra.molive.gui.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler view adapter over a list of items.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> datas = new ArrayList<>();

    public T getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    public List<T> getItems() {
        // Returns the live list itself; changing it does not notify the view.
        return datas;
    }

    /** Shows these items instead. */
    public void replaceAll(List<? extends T> items) {
        datas.clear();
        // A null list just clears the items.
        if (items != null) {
            datas.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}

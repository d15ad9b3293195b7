package com.talvetra.molive.gui.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its items.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> items = new ArrayList<>();

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getItems() {
        return items;
    }

    public void replaceAll(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Shows the given strings as a list and reports the tapped position to the listener set with
 * setOnItemSelectedListener.
 */
package com.talvetra.molive.gui.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog of items to choose one from.
 */
public class ListDialog extends AlertDialog {
    private OnItemSelectedListener listener;

    public ListDialog(Context context, List<String> items) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // Taps before a listener is set are ignored. The position indexes the items list passed
        // in, and nothing here closes the dialog after a tap.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
        setView(list);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}

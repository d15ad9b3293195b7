package com.talvetra.molive.gui.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog that lists choices; picking one tells its listener which.
 */
public class ListDialog extends AlertDialog {
    private final ListView listView;
    private OnItemSelectedListener listener;

    public ListDialog(Context context, List<String> items) {
        super(context);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
        setView(listView);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }
}

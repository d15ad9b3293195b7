/*
 * Builds a popup of text items from the server's menu groups and shows it anchored to a view.
 * setData rebuilds the items on each call, skipping groups without items and skipping the decorate
 * item outside video mode. A tap sends the decorate item to the click stub and any other item's
 * action to InnerGoto. It then calls the stub's updateMenu.
 */
package com.talvetra.molive.gui.common.view.genericmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetra.molive.api.beans.RoomSettings;
import com.talvetra.molive.foundation.innergoto.InnerGoto;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.activities.live.component.family.bottommenu.menustub.MenuClickStub;
import com.talvetra.molive.gui.activities.live.component.family.bottommenu.menustub.MenuShowStub;

import java.util.List;

/**
 * A room's "more" menu: the items of the server's menu groups in a popup. An item opens its goto;
 * the beauty (decorate) item, shown only in a video mode, goes to the click stub.
 */
public class GenericMenu {
    /**
     * Item id that goes to the click stub instead of to a goto.
     */
    private static final String DECORATE = "decorate";
    private final Context context;
    private final MenuClickStub clickStub;
    private final MenuShowStub showStub;
    private final LinearLayout itemsLayout;
    private final PopupWindow popupWindow;

    public GenericMenu(Context context, MenuClickStub clickStub, MenuShowStub showStub) {
        this.context = context;
        this.clickStub = clickStub;
        this.showStub = showStub;
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(0xEE202020);
        // The last argument makes the popup focusable; its size wraps the item list.
        popupWindow = new PopupWindow(itemsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setData(List<RoomSettings.DataEntity.MenuGroupsEntity> groups) {
        // Old items are removed first, so repeated calls do not add duplicates.
        itemsLayout.removeAllViews();
        for (RoomSettings.DataEntity.MenuGroupsEntity group : groups) {
            if (group.getItems() == null) {
                continue;
            }
            for (RoomSettings.DataEntity.MenuItem item : group.getItems()) {
                // Video mode is read when setData runs, so a later mode change needs another
                // setData call to add or drop the item.
                if (DECORATE.equals(item.getId()) && !showStub.isVideoMode()) {
                    continue;
                }
                TextView itemView = new TextView(context);
                itemView.setText(item.getTitle());
                itemView.setTextColor(0xFFFFFFFF);
                // Twelve dp converted to pixels, used on all four sides.
                int padding = ScreenUtils.dpToPx(12f);
                itemView.setPadding(padding, padding, padding, padding);
                itemView.setOnClickListener(v -> {
                    if (DECORATE.equals(item.getId())) {
                        clickStub.decorateClick();
                    } else {
                        InnerGoto.execute(item.getAction(), context);
                    }
                    // Runs after either branch, so every tap calls updateMenu(true).
                    clickStub.updateMenu(true);
                });
                itemsLayout.addView(itemView);
            }
        }
    }

    /** Shows the menu above the view. */
    public void showAt(View anchor) {
        // A view without a window token is not attached to a window, so the call is skipped and
        // nothing shows.
        if (anchor != null && anchor.getWindowToken() != null) {
            // Anchored to the bottom end of the window and raised by the anchor's height.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.END, 0, anchor.getHeight());
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}

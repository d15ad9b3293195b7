/*
 * Shared fixture for the flash chat tests. Subclasses store the opened activity and the attached
 * mode component in the two fields. The helpers find seat windows in the media layout, deliver
 * flash chat IM messages, read views from the latest dialog and tap items in the window menu. The
 * @After method detaches a component still left attached and resets the FlashChatState singleton,
 * so no state carries over between tests.
 */
package com.talvetra.molive.connect.flashchat;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbFlashChat;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A flash chat room under test: the mode's component attached to it, and what its user sees (the
 * link windows, dialogs and the window menu).
 */
public abstract class FlashChatTestBase extends LiveRoomTestBase {
    /**
     * The component is set by whichever test attached the mode. A test that detaches it on its own
     * must set this to null.
     */
    protected AbsComponent<?> component;
    protected LiveActivity activity;

    @After
    public void detachFlashChat() {
        // Detaching is skipped once the activity is destroyed, for example after a test has
        // finished the room by quitting.
        if (component != null && activity != null && !activity.isDestroyed()) {
            activity.getRootComponent().detachChild(component);
        }
        // FlashChatState is a single shared instance, so its role, state and notice are cleared
        // after every test.
        FlashChatState.INSTANCE.reset();
        FlashChatState.INSTANCE.setNotice(null);
        idle();
    }

    /** The link windows of the seats, in seat order. */
    protected List<View> seats() {
        List<View> seats = new ArrayList<>();
        collectSeats(activity.getViewHolder().layoutMedia, seats);
        return seats;
    }

    /**
     * Depth-first walk: a group with a direct child whose id is the idle container counts as one
     * seat and is not searched further. Other groups are searched child by child, so seats come
     * back in the media layout's view order.
     */
    private static void collectSeats(View view, List<View> seats) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == R.id.hani_flashchat_idle_container) {
                seats.add(view);
                return;
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            collectSeats(group.getChildAt(i), seats);
        }
    }

    protected static boolean shows(View seat, int id) {
        return seat.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static void im(String type, String data) {
        LiveImHelper.deliver(new PbFlashChat(new DownProtos.FlashChat(type, data)));
        idle();
    }

    protected static TextView latestDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.findViewById(id);
    }

    /** Taps the item of the window's bottom menu. */
    protected void tapMenu(String item) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The bottom menu is taken to be the most recently added fragment. The cast fails if
        // another fragment was added after it.
        DialogFragment menu = (DialogFragment) fragments.get(fragments.size() - 1);
        RecyclerView list = menu.requireView().findViewById(R.id.dialog_content_view);
        // A RecyclerView creates no item views until it is measured and laid out. An exact 1000 by
        // 1000 pass gives it room to bind the menu's items before their texts are compared.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_content_tv);
            if (item.equals(text.getText().toString())) {
                text.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }
}

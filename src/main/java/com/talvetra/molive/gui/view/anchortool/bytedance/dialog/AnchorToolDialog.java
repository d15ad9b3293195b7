package com.talvetra.molive.gui.view.anchortool.bytedance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talvetra.molive.connect.common.connect.StatusHolder;
import com.talvetra.molive.gui.view.anchortool.AnchorToolCallbacks;
import com.talvetra.molive.gui.view.anchortool.bytedance.BeautyEffectCallback;
import com.talvetra.molive.media.player.udp.base.UdpPlayer;
import com.talvetra.molive.media.publish.MediaConfigWrapper;
import com.talvetra.molive.media.publish.PublishSettings;
import com.talvetra.molive.sdk.R;

/**
 * The anchor tool of a user who links: the link status, with the preview of the user's own video
 * (before linking) or of the link, a disconnect item while linked, and a close button. Effects
 * come from the effect engine, which is not part of this module.
 */
public class AnchorToolDialog extends Dialog {
    /** The menu item that ends the user's link. */
    public static final int MENU_DISCONNECT = 1;

    private final TextView statusView;
    private final View disconnectView;
    private BeautyEffectCallback menuListener;
    private AnchorToolCallbacks.EffectRequestListener effectRequestListener;
    /**
     * Starts as Normal, so the close button dismisses at once until setConnectStatus sets another
     * status.
     */
    private StatusHolder.Status status = StatusHolder.Status.Normal;
    private UdpPlayer player;

    public AnchorToolDialog(Activity activity) {
        super(activity);
        // The layout is set first so that the findViewById calls below find its views.
        setContentView(R.layout.hani_dialog_anchor_tool);
        statusView = findViewById(R.id.anchor_tool_status);
        disconnectView = findViewById(R.id.anchor_tool_disconnect);
        // This item is visible only while Connected (see setConnectStatus), so clicks arrive only
        // in that state.
        disconnectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing.
                if (menuListener != null) {
                    menuListener.onMenuSelected(MENU_DISCONNECT);
                }
            }
        });
        findViewById(R.id.anchor_tool_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes at once when the status is Normal, when there is no listener, or when the
                // listener did not ask to confirm. The listener is asked only if the status is not
                // Normal and a listener is set. When it returns true, the dialog stays open for
                // its prompt.
                if (status == StatusHolder.Status.Normal || menuListener == null || !menuListener.showDisconnectConfirm()) {
                    dismiss();
                }
            }
        });
    }

    /** The room and show the tool works in, with the push's settings and media config. */
    public void init(String roomId, String showId, PublishSettings settings, MediaConfigWrapper mediaConfig) {
    }

    public void setMenuListener(BeautyEffectCallback menuListener) {
        this.menuListener = menuListener;
    }

    public void setEffectRequestListener(AnchorToolCallbacks.EffectRequestListener effectRequestListener) {
        this.effectRequestListener = effectRequestListener;
    }

    public void setConnectStatus(StatusHolder.Status status) {
        this.status = status;
        // Connected and Apply each have their own text. Every other status, Normal included, shows
        // the preview text.
        statusView.setText(status == StatusHolder.Status.Connected ? R.string.hani_connect_status_connected
                : status == StatusHolder.Status.Apply ? R.string.hani_connect_status_apply : R.string.hani_connect_status_preview);
        disconnectView.setVisibility(status == StatusHolder.Status.Connected ? View.VISIBLE : View.GONE);
    }

    /** Shows the tool over the link's player (the user's own video in it). */
    public void showWithPlayer(UdpPlayer player, boolean linked) {
        // Kept until showWithoutPlayer clears it or a later call replaces it.
        this.player = player;
        show();
    }

    /** Shows the tool with the camera's preview; enabled: the user may use it fully. */
    public void showWithoutPlayer(boolean enabled) {
        player = null;
        show();
    }
}

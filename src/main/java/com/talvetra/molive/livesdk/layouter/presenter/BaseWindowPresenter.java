package com.talvetra.molive.livesdk.layouter.presenter;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.ViewGroup;

import com.talvetra.molive.livesdk.layouter.adapter.LayouterWindowGroup;
import com.talvetra.molive.livesdk.layouter.core.BaseLayouterAdapter;
import com.talvetra.molive.livesdk.layouter.data.WindowData;
import com.talvetra.molive.livesdk.layouter.view.WindowView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A layouter adapter whose seats' windows present the linkers: createPresenter makes a seat's
 * window, getItemAt picks the linker it shows from the linkers, and getClickHandler places the
 * seats. Its windows may animate as they move.
 */
public abstract class BaseWindowPresenter<D extends WindowData, V extends WindowView<D>> extends BaseLayouterAdapter<D, V> {
    private boolean animEnabled;

    public BaseWindowPresenter(Context context) {
        super(context);
    }

    protected abstract V createPresenter(Context context, int index, int viewIndex);

    protected abstract D getItemAt(int index, List<D> entities);

    /** What places the seats. */
    protected abstract LayouterWindowGroup getClickHandler();

    @Override
    protected V createWindowView(Context context, int index, int param) {
        return createPresenter(context, index, param);
    }

    @Override
    public LayouterWindowGroup getLayouterCore() {
        return getClickHandler();
    }

    @Override
    protected void bindWindow(V windowView, int index) {
        // Each bind asks getItemAt afresh. A null result leaves the window with no data.
        windowView.bindData(getItemAt(index, getDataList()));
    }

    /** The windows animate as they move in their container. */
    public void enableAnim(boolean enabled) {
        animEnabled = enabled;
        // Applies now to the current container, if any. A later container gets it in setContainer.
        applyAnim(getContainer());
    }

    @Override
    public void setContainer(ViewGroup container) {
        // Set before super lays the windows out, so the windows added by the first layout already
        // animate when this is enabled.
        applyAnim(container);
        super.setContainer(container);
    }

    private void applyAnim(ViewGroup container) {
        if (container != null) {
            // Disabling removes the transition. Enabling creates a fresh LayoutTransition each
            // time.
            container.setLayoutTransition(animEnabled ? new LayoutTransition() : null);
        }
    }

    /** The windows that show a linker, by the linker's momoid. */
    public Map<String, V> getWindows() {
        Map<String, V> windows = new LinkedHashMap<>();
        for (int i = 0; i < getWindowViews().size(); i++) {
            V window = getWindowViews().valueAt(i);
            // Windows without a linker are skipped. If two windows share a momoid, the one at the
            // higher seat index is kept.
            if (window.getMomoId() != null) {
                windows.put(window.getMomoId(), window);
            }
        }
        return windows;
    }
}

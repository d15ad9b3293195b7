package com.talvetra.molive.common.mvp;

import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder;

/**
 * Drives one view while it is attached; requests held by the presenter are dropped once the view
 * is detached for good.
 */
public class BasePresenter<V extends BaseView> implements LifeHoldable {
    private V view;
    private LifecycleHolder lifeHolder = new LifecycleHolder();

    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        this.view = (V) view;
        // A presenter attached again after a final detach gets a fresh holder, because the
        // destroyed one drops whatever it is given.
        if (lifeHolder.isDestroyed()) {
            lifeHolder = new LifecycleHolder();
        }
    }

    public void detachView(boolean retainInstance) {
        view = null;
        // A retained instance keeps its requests. Only a final detach destroys the holder.
        if (!retainInstance) {
            lifeHolder.destroy();
        }
    }

    public V getView() {
        return view;
    }

    @Override
    public LifecycleHolder getLifeHolder() {
        return lifeHolder;
    }
}

/*
 * Presenter bound to AnchorModeController. The generic attachView casts its BaseView to that
 * controller, so passing any other view type throws ClassCastException.
 */
package com.talvetra.molive.connect.manager.anchor;

import com.talvetra.molive.common.mvp.BasePresenter;
import com.talvetra.molive.common.mvp.BaseView;

public class AnchorModePresenter extends BasePresenter<AnchorModeController> {
    public void attachController(AnchorModeController controller) {
        super.attachView(controller);
    }

    @Override
    public void attachView(BaseView view) {
        attachController((AnchorModeController) view);
    }

    @Override
    public void detachView(boolean destroy) {
        super.detachView(destroy);
    }

}

/*
 * Presenter typed to AudienceModeManager; the generic attachView casts its argument and forwards
 * it to attachAudienceView, so any other BaseView type throws ClassCastException.
 */
package com.talvetra.molive.connect.manager.audience;

import com.talvetra.molive.common.mvp.BasePresenter;
import com.talvetra.molive.common.mvp.BaseView;

public class AudienceModeManagerPresenter extends BasePresenter<AudienceModeManager>{

    public void attachAudienceView(AudienceModeManager baseView) {
        super.attachView(baseView);
    }

    @Override
    public void attachView(BaseView baseView) {
        attachAudienceView((AudienceModeManager) baseView);
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }
}

/*
 * Merges the base MVP view, connect callback and gamer placeholder contracts into one hall owner
 * view type, adding nothing.
 */
package com.talvetra.molive.connect.guildhall2.owner;

import com.talvetra.molive.common.mvp.BaseView;
import com.talvetra.molive.connect.common.ConnectCallback;
import com.talvetra.molive.connect.guildhall2.common.gamer.GamerPlaceholderView;

public interface OwnerHallCallback extends BaseView, ConnectCallback, GamerPlaceholderView {

}

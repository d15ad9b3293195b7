/*
 * Wraps the room's gift product list item in a component event, passing it to the base class
 * without checks.
 */
package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.api.beans.ProductListItem;
import com.talvetra.molive.common.component.common.evet.BaseCmpDataEvent;

/**
 * The room's gift products arrived.
 */
public class OnInitProductListEvent extends BaseCmpDataEvent<ProductListItem> {
    public OnInitProductListEvent(ProductListItem data) {
        super(data);
    }
}

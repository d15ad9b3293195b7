package com.talvetra.molive.gui.activities.live.component.guinness;

import com.talvetra.molive.api.beans.GuinnessCompereAnchorEntity;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorListAdapter;

/**
 * The stage's anchor list window: the card of the anchor gifts go to, and the list below it.
 */
public interface IGuinnessView {
    void initAnchorCard(GuinnessCompereAnchorEntity.AnchorInfo anchorInfo);

    /**
     * The list is built from data, with isOwner passed on and anchor clicks reported to the
     * listener.
     */
    void initAnchorRV(boolean isOwner, GuinnessCompereAnchorEntity.DataEntity data, GuinnessAnchorListAdapter.OnAnchorClickListener listener);

    void initViews();

    void onAttach();

    void onDetach();

    void updateConferenceData(boolean visible, RoomProfileLink.DataEntity.ConferenceItemEntity data);

    void toggleRVVisible();

    /**
     * This refreshes one anchor's row, whereas updateAnchorRV redraws the whole list.
     */
    void updateAnchorRVItem(GuinnessCompereAnchorEntity.AnchorInfo star);

    void updateAnchorRV(GuinnessCompereAnchorEntity.DataEntity data);
}

package com.talvetra.molive.connect.guildhall.views;

import com.talvetra.molive.connect.guildhall.common.GuildHallView;

/**
 * View contract for the guild hall screen, adding nothing to GuildHallView.
 */
public interface GuildHallViewContract extends GuildHallView {
}

package com.talvetra.molive.connect.guildhall2;

import com.talvetra.molive.gui.activities.live.base.ILiveActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The viewer's guild hall 2 (GuildHallRoom) in a room of link model 37 opened through a goto.
 */
public class GuildHallAudienceTest extends GuildHall2TestBase {

    @Test
    public void theStreamSeiLaysTheSeatsOutAndABattleSeiSwitchesToTheBattleLink() {
        openHall("viewer1", LINK);
        assertNotNull(viewer());
        assertEquals(ILiveActivity.LiveMode.GuildHallRoom, activity.getLiveMode());
        assertEquals(124, activity.getPlayer().getBusinessType());

        sendSei(0, "11", "12");
        List<GuildHallWindowView2> seats = seats();
        assertEquals(2, seats.size());
        assertEquals("Ann", seats.get(0).getName());
        assertEquals("Bob", seats.get(1).getName());
        assertEquals(seats.get(1).getView().getLeft(), seats.get(0).getView().getRight());

        sendSei(1, "11", "12");
        assertEquals(126, activity.getPlayer().getBusinessType());
        assertEquals(1, activity.getLiveData().getProfile().getGuildHallPKType());
    }
}

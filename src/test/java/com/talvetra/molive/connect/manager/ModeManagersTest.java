/*
 * Checks which connect mode a live room attaches, from the viewer's side and from the anchor's
 * side. Viewer tests use viewerRoom, which signs in fan1, grants camera and audio, and stubs the
 * profile, profile link and both push queries. It then opens room 777 from a given source.
 * assertViewerMode checks the AudienceModeManager's controller, that the activity holds it and the
 * live mode, then switches back to Phone by name and checks the detach. Anchor tests mirror this
 * with anchorRoom and assertAnchorMode on the AnchorModeController. Further tests cover SEI-picked
 * game mode, fallback from an unlisted mode, deferred detach on close and new-link modes.
 */
package com.talvetra.molive.connect.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.common.audience.AudienceConnect;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.connect.common.audience.DefaultAudienceConnectManager;
import com.talvetra.molive.connect.common.base.ConnectController;
import com.talvetra.molive.connect.flashchat.anchor.FlashChatAnchorComponent;
import com.talvetra.molive.connect.flashchat.FlashChatAudienceMode;
import com.talvetra.molive.connect.friends.control.FriendsConnectController;
import com.talvetra.molive.connect.friends.control.FriendsLinkModule;
import com.talvetra.molive.connect.friends.link.FriendsConnectPresenter;
import com.talvetra.molive.connect.guildhall.anchor.GuildHallAnchorController;
import com.talvetra.molive.connect.guildhall.audience.GuildHallAudienceController;
import com.talvetra.molive.connect.guinness.audience2.GuinnessAudienceController;
import com.talvetra.molive.connect.guinness.audience2.GuinnessPlaybackController;
import com.talvetra.molive.connect.liveTogether.audience.ArenaAudienceConnect;
import com.talvetra.molive.connect.lsgame.controller.LSGameAudienceController;
import com.talvetra.molive.connect.manager.anchor.AnchorModeController;
import com.talvetra.molive.connect.manager.anchor.AnchorModeManagerEvents;
import com.talvetra.molive.connect.manager.audience.AudienceModeManager;
import com.talvetra.molive.connect.multiroom.anchor.MultiAnchorConnect;
import com.talvetra.molive.connect.multiroom.audience.AudienceConnectDelegate;
import com.talvetra.molive.gui.activities.live.base.ILiveActivity.LiveMode;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.provider.ModeListProvider;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The live room picks its connect mode itself: the viewer's from the profile, the SEI and the mode
 * events, the anchor's once the room is ready and on the mode change events.
 */
public class ModeManagersTest extends LiveRoomTestBase {
    /**
     * Profile link answer with the link button and conference permission set and an empty
     * conference list. The anchor's new-link test passes its own instead.
     */
    private static final String LINK = "{\"show_link_btn\":1,\"conference_permissions\":1,\"conference_data\":{\"list\":[]}}";
    /**
     * One answer shared by both push queries, /room/fulltime/onlineRoom and /room/p/queryPub.
     */
    private static final String PUSH = "{\"ec\":0,\"timesec\":1,\"data\":{\"pub\":{\"agora\":{\"push_type\":1}}}}";
    /**
     * Arena field with two entries; the first matches this room 777 and star1. Under link model 0
     * it leads to the live-together mode.
     */
    private static final String ARENA = "\"arena\":{\"type\":5,\"data\":[{\"encrypt_momoid\":\"enc1\",\"momoid\":\"star1\",\"roomid\":\"777\"},"
            + "{\"encrypt_momoid\":\"enc9\",\"momoid\":\"star9\",\"roomid\":\"999\"}]}";

    /**
     * The same profile link and push answers are registered for every link model. Only linkModel,
     * profileFields and src differ between the viewer tests.
     */
    private LiveActivity viewerRoom(int linkModel, String profileFields, String src) {
        signIn("fan1");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answerProfile("777", "star1", linkModel, profileFields);
        answerProfileLink(LINK);
        LiveApiServer.answer("/room/fulltime/onlineRoom", PUSH);
        LiveApiServer.answer("/room/p/queryPub", PUSH);
        return open("goto_live_profile", "777", src);
    }

    /** The viewer's room picked this mode and attached its controller; a switch by name detaches it. */
    private void assertViewerMode(LiveActivity activity, Class<?> controllerType, LiveMode liveMode) {
        // The controller must be of the expected type, registered among the activity's
        // controllers, and reflected in getLiveMode. On failure the message shows the actual
        // controller.
        AudienceModeManager manager = activity.getAudienceModeManager();
        AudienceConnect controller = manager.getCurrentController();
        assertTrue(String.valueOf(controller), controllerType.isInstance(controller));
        assertTrue(activity.getControllers().contains(controller));
        assertEquals(liveMode, activity.getLiveMode());

        // Sending Phone's name through the manager's own callback must install
        // DefaultAudienceConnectManager, clear the controller and remove it from the activity.
        // This proves the attach was a real registration.
        manager.getCallback().onEvent(LiveMode.Phone.name());
        assertTrue(manager.getCurrentMode() instanceof DefaultAudienceConnectManager);
        assertNull(manager.getCurrentController());
        assertFalse(activity.getControllers().contains(controller));
        assertEquals(LiveMode.Phone, activity.getLiveMode());
    }

    @Test
    public void aPlainRoomHasNoConnectController() {
        // Link model 0 with no extra fields keeps the default mode and attaches no controller.
        LiveActivity activity = viewerRoom(0, null, "feed");
        assertTrue(activity.getAudienceModeManager().getCurrentMode() instanceof DefaultAudienceConnectManager);
        assertNull(activity.getAudienceModeManager().getCurrentController());
    }

    @Test
    public void aFriendsRoomGetsTheFriendsMode() {
        // Link model 6 with an agora master_momoid gives the friends controller and
        // LiveMode.PhoneJiaoyou.
        assertViewerMode(viewerRoom(6, "\"agora\":{\"master_momoid\":\"1000\"}", "feed"), FriendsConnectController.class, LiveMode.PhoneJiaoyou);
    }

    @Test
    public void aGuildHallGetsTheHallMode() {
        // Link model 37 from the feed gives the hall audience controller.
        assertViewerMode(viewerRoom(37, null, "feed"), GuildHallAudienceController.class, LiveMode.GuildHallRoom);
    }

    @Test
    public void aStarJoiningAHallGetsTheHallAnchorMode() {
        // Same link model 37, but the source guild_hall_star_join picks the hall anchor controller
        // instead. The source, not only the profile, chooses the mode.
        assertViewerMode(viewerRoom(37, null, "guild_hall_star_join"), GuildHallAnchorController.class, LiveMode.GuildHallAnchorRoom);
    }

    @Test
    public void aGuinnessStageHostGetsThePlaybackMode() {
        // Under link model 25, rtype 15 picks the playback controller, while rtype 3 in the next
        // test picks the audience one. Both report LiveMode.Guinness.
        assertViewerMode(viewerRoom(25, "\"rtype\":15", "feed"), GuinnessPlaybackController.class, LiveMode.Guinness);
    }

    @Test
    public void aGuinnessViewerGetsTheAudienceMode() {
        assertViewerMode(viewerRoom(25, "\"rtype\":3", "feed"), GuinnessAudienceController.class, LiveMode.Guinness);
    }

    @Test
    public void anArenaRoomGetsTheLiveTogetherMode() {
        // Link model 0 plus the arena field gives ArenaAudienceConnect and LiveMode.LiveTogether.
        assertViewerMode(viewerRoom(0, ARENA, "feed"), ArenaAudienceConnect.class, LiveMode.LiveTogether);
    }

    @Test
    public void aMultiRoomGetsTheMultiRoomMode() {
        // Link model 36 from the feed gives the multi-room delegate; the source
        // multi_room_star_join in the next test gives the visiting-anchor controller.
        assertViewerMode(viewerRoom(36, null, "feed"), AudienceConnectDelegate.class, LiveMode.MultiRoom);
    }

    @Test
    public void anAnchorVisitingAMultiRoomGetsTheVisitingMode() {
        assertViewerMode(viewerRoom(36, null, "multi_room_star_join"), MultiAnchorConnect.class, LiveMode.MultiAnchorRoom);
    }

    @Test
    public void theGamesSeiPicksTheLsGameModeWhileNothingIsAttached() {
        signIn("fan1");
        LiveApiServer.answer("/room/profile", "{\"ec\":500,\"em\":\"busy\"}");
        LiveActivity activity = open("goto_live_room", "{\"roomid\":\"777\",\"urls\":\"rtmp://live/777\"}", "feed");
        // A failed profile leaves no mode at all, null rather than the default manager. The game
        // SEI alone then attaches LSGameAudienceController.
        assertNull(activity.getAudienceModeManager().getCurrentMode());

        ((IjkPlayer) activity.getPlayer().getRawPlayer()).receiveSei("{\"info\":{\"ctyp\":28,\"inv\":1}}");
        idle();
        assertTrue(activity.getAudienceModeManager().getCurrentController() instanceof LSGameAudienceController);
        assertEquals(LiveMode.LSGame, activity.getLiveMode());
    }

    @Test
    public void theNextRoomsGameDoesNotHearTheClosedRoomsProfile() {
        viewerRoom(0, null, "feed");
        // The first room is destroyed before the second opens with a failed profile. The game
        // controller still attaches, and the absence of any /lsgame/player/list call shows nothing
        // from room 777's profile reached it.
        room.destroy();
        LiveApiServer.answer("/room/profile", "{\"ec\":500,\"em\":\"busy\"}");
        LiveActivity next = open("goto_live_room", "{\"roomid\":\"778\",\"urls\":\"rtmp://live/778\"}", "feed");
        ((IjkPlayer) next.getPlayer().getRawPlayer()).receiveSei("{\"info\":{\"ctyp\":28,\"inv\":1}}");
        idle();
        assertTrue(next.getAudienceModeManager().getCurrentController() instanceof LSGameAudienceController);
        assertTrue(LiveApiServer.calls("/lsgame/player/list").isEmpty());
    }

    @Test
    public void anUnlistedModeFallsBackToTheDefaultWithItsToast() {
        LiveActivity activity = viewerRoom(6, "\"agora\":{\"master_momoid\":\"1000\"}", "feed");
        AudienceModeManager manager = activity.getAudienceModeManager();
        // A FriendsLinkModule built on the manager's callback is switched in and then released.
        // The manager shows the unsupported-mode toast with the module's class name and falls back
        // to the default manager.
        AudienceConnectManager unlisted = new FriendsLinkModule(manager.getCallback());
        manager.switchMode(unlisted);
        unlisted.onRelease();
        idle();
        assertEquals("不支持模式：FriendsLinkModule", ShadowToast.getTextOfLatestToast());
        assertTrue(manager.getCurrentMode() instanceof DefaultAudienceConnectManager);
    }

    @Test
    public void closingTheRoomReleasesTheModesThenDetachesTheirsLater() {
        LiveActivity activity = viewerRoom(25, "\"rtype\":3", "feed");
        AudienceModeManager manager = activity.getAudienceModeManager();
        AudienceConnect controller = manager.getCurrentController();
        // Right after pause, stop and destroy, the same controller is still current. It is gone
        // only after 300 ms of main-looper time, so the detach is deferred while the release
        // happens on close.
        room.pause().stop().destroy();
        assertSame(controller, manager.getCurrentController());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(manager.getCurrentController());
    }

    @Test
    public void newLinkModesComeFirstWhileTheNewLinkIsOn() {
        // With new_link 1 and link model 44, flash chat becomes the new-link mode. Its component
        // joins the root component, the classic mode stays null, and ModeListProvider lists it
        // first.
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1}}");
        LiveActivity activity = viewerRoom(44, null, "feed");
        AudienceModeManager manager = activity.getAudienceModeManager();
        assertTrue(manager.getCurrentNewLinkMode() instanceof FlashChatAudienceMode);
        assertTrue(activity.getRootComponent().getChildren().contains(manager.getCurrentNewLinkMode().getComponent()));
        assertNull(manager.getCurrentMode());
        assertEquals(LiveMode.FlashChat, activity.getLiveMode());
        assertTrue(ModeListProvider.getModes(manager.getCallback()).get(0) instanceof FlashChatAudienceMode);
    }

    @Test
    public void aQuickOpenedRoomSeesTheSettingsThatTurnedTheNewLinkOn() {
        // The first room opens while the settings have no new_link and is then destroyed. The
        // settings then gain new_link, and the quick-opened room still picks flash chat, so it
        // reads the changed settings.
        viewerRoom(44, null, "feed");
        room.destroy();
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1}}");
        LiveActivity activity = open("goto_live_room", "{\"roomid\":\"777\",\"urls\":\"rtmp://live/777\"}", "feed");
        assertTrue(activity.getAudienceModeManager().getCurrentNewLinkMode() instanceof FlashChatAudienceMode);
        assertEquals(LiveMode.FlashChat, activity.getLiveMode());
    }

    // the anchor's side

    private LiveActivity anchorRoom(int linkModel, String profileFields, String link) {
        // Signs in as star1, the same id as the star in the answered profile, so the room opens
        // with an AnchorModeController.
        signIn("star1");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answerProfile("777", "star1", linkModel, profileFields);
        answerProfileLink(link);
        return open("goto_live_profile", "777", "feed");
    }

    /** The anchor's room switched to this controller; a switch by name detaches it. */
    private void assertAnchorMode(LiveActivity activity, Class<?> controllerType, LiveMode liveMode) {
        // Same checks as the viewer side, but on the anchor's controller and callbacks. The switch
        // by Phone's name must clear the controller and its registration.
        AnchorModeController manager = activity.getAnchorModeController();
        ConnectController controller = manager.getCurrentController();
        assertTrue(String.valueOf(controller), controllerType.isInstance(controller));
        assertTrue(activity.getControllers().contains(controller));
        assertEquals(liveMode, activity.getLiveMode());

        manager.getCallbacks().onEvent(LiveMode.Phone.name());
        assertNull(manager.getCurrentController());
        assertFalse(activity.getControllers().contains(controller));
        assertEquals(LiveMode.Phone, activity.getLiveMode());
    }

    @Test
    public void theAnchorsRoomStartsInTheFirstSupportedMode() {
        // Link model 6 with a master_momoid starts the anchor in FriendsConnectPresenter.
        LiveActivity activity = anchorRoom(6, "\"agora\":{\"master_momoid\":\"1000\"}", LINK);
        assertAnchorMode(activity, FriendsConnectPresenter.class, LiveMode.PhoneJiaoyou);
    }

    @Test
    public void theAnchorsNewLinkModeComesBeforeTheOthers() {
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1}}");
        // With new_link on and link model 44, the live mode is FlashChat with no classic
        // controller. A FlashChatAnchorComponent is among the root component's children instead.
        LiveActivity activity = anchorRoom(44, null, "{\"conference_data\":{\"mc\":[],\"list\":[]}}");
        assertEquals(LiveMode.FlashChat, activity.getLiveMode());
        assertNull(activity.getAnchorModeController().getCurrentController());
        assertTrue(activity.getRootComponent().getChildren().stream()
                .anyMatch(child -> child instanceof FlashChatAnchorComponent));
    }

    @Test
    public void theFriendsModeEventSwitchesTheAnchor() {
        // The profile here uses link model 0. changeConnectMode(6), once the looper is idled, is
        // what produces the friends presenter that assertAnchorMode then checks.
        LiveActivity activity = anchorRoom(0, "\"agora\":{\"master_momoid\":\"1000\"}", LINK);
        AnchorModeManagerEvents.changeConnectMode(6);
        idle();
        assertAnchorMode(activity, FriendsConnectPresenter.class, LiveMode.PhoneJiaoyou);
    }

}

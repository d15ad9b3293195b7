/*
 * Shared setup for multi-room tests, built on LiveRoomTestBase. openRoom routes a
 * goto_live_profile goto, takes the started intent and builds LiveActivity with Robolectric. It
 * attaches a one-shot controller whose onInitProfile hands a ModeHarness to the test's attach
 * callback, so the mode goes in only after the profile has loaded. The helpers collect the
 * MultiRoomWindowView children, read their text and visibility, and build SEI JSON. closeRoom
 * destroys the activity and clears the IM room id after each test.
 */
package com.talvetra.molive.connect.multiroom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.multiroom.audience.AudienceModeFactory;
import com.talvetra.molive.connect.multiroom.views.MultiRoomWindowView;
import com.talvetra.molive.gui.activities.live.base.AbsLiveController;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import info.xudshen.android.appasm.AppAsm;

/**
 * Opens a multi-room: the room's profile (link model 36) and its two linked stars a and b, with the
 * mode attached when the profile arrives, as the mode manager does.
 */
public abstract class MultiRoomTestBase extends LiveRoomTestBase {
    /**
     * Star a (agora A, position 1, Ann) and star b (agora B, position 2, Bob). Tests extend this
     * string by replacing its closing brackets.
     */
    protected static final String LINK = "{\"conference_data\":{\"list\":["
            + "{\"momoid\":\"a\",\"agora_momoid\":\"A\",\"positionIndex\":1,\"name\":\"Ann\",\"roomid\":\"ra\"},"
            + "{\"momoid\":\"b\",\"agora_momoid\":\"B\",\"positionIndex\":2,\"name\":\"Bob\",\"roomid\":\"rb\"}]}}";
    protected ModeHarness harness;

    @After
    public void closeRoom() {
        // room stays null for a test that never opened one.
        if (room != null) {
            room.pause().stop().destroy();
        }
        // Cleared so that the next test starts with no current IM room.
        LiveImHelper.setCurrentRoomId(null);
    }

    protected static void answerSettings(String dataJson) {
        // Wraps the data in an ec 0 envelope, the same shape as the other stubbed answers.
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":" + dataJson + "}");
    }

    /** A viewer of a link model 36 room with the given link, after a first SEI of the given stars. */
    protected LiveActivity openViewer(String link, String... seiIds) {
        signIn("viewer1");
        answerProfile("room1", "star1", 36, null);
        answerProfileLink(link);
        LiveActivity activity = openRoom("room1", "live_src", null,
                harness -> harness.switchMode(new AudienceModeFactory(harness.audienceCallback())));
        IjkPlayer player = (IjkPlayer) activity.getPlayer().getRawPlayer();
        // The video size is given before the first SEI, the same order the tests use.
        player.receiveVideoSize(1024, 816);
        player.receiveSei(sei(1, seiIds));
        idle();
        return activity;
    }

    /** Routes the goto, adds the extras and opens the room; attach runs when the profile arrives. */
    protected LiveActivity openRoom(String roomId, String src, Intent extras, Consumer<ModeHarness> attach) {
        // The roomId goes in the params slot and src in the next one; extras are merged into the
        // intent after routing.
        AppAsm.getRouter(GotoRouter.class).execute(app, new GotoRouter.GotoInfo("goto_live_profile", null, roomId, src, null, null, null));
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Only create runs here, so the controller below is attached before start and resume let
        // the profile arrive.
        room = Robolectric.buildActivity(LiveActivity.class, intent).create();
        LiveActivity activity = room.get();
        harness = new ModeHarness(activity);
        activity.attachController(new AbsLiveController(activity) {
            @Override
            public void onInitProfile() {
                // Detaching itself first makes the controller one-shot, so a later profile does
                // not attach the mode again.
                activity.dettachController(this);
                attach.accept(harness);
            }
        });
        room.start().resume().visible();
        idle();
        return activity;
    }

    /** The multi-room windows in the window container, in the order they were added. */
    protected List<MultiRoomWindowView> windows(LiveActivity activity) {
        List<MultiRoomWindowView> windows = new ArrayList<>();
        ViewGroup container = activity.getViewHolder().windowContainerView;
        // Children are scanned directly in index order, and views of other types are skipped.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof MultiRoomWindowView) {
                windows.add((MultiRoomWindowView) container.getChildAt(i));
            }
        }
        return windows;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Each id may end in ":mute". Star i gets nx i*512 and a 512x408 box on a 1024x816 canvas with
     * mode 36. For example, sei(1, "A", "B:1") gives A at nx 0 with mu 0 and B at nx 512 with mu
     * 1.
     */
    protected static String sei(int inv, String... ids) {
        StringBuilder cuids = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            // Without a colon, split returns one element, so mu falls back to "0".
            String[] idAndMute = ids[i].split(":");
            cuids.append(i == 0 ? "" : ",").append("{\"id\":\"").append(idAndMute[0]).append("\",\"nx\":").append(i * 512)
                    .append(",\"ny\":0,\"nw\":512,\"nh\":408,\"mu\":").append(idAndMute.length > 1 ? idAndMute[1] : "0").append("}");
        }
        return "{\"info\":{\"mode\":36,\"inv\":" + inv + ",\"cuids\":[" + cuids + "]},\"canvas\":{\"w\":1024,\"h\":816}}";
    }
}

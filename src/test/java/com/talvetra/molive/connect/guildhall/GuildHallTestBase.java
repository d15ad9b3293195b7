package com.talvetra.molive.connect.guildhall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.common.audience.AudienceConnectManager;
import com.talvetra.molive.connect.guildhall.anchor.GuildHallAnchorAudienceManager;
import com.talvetra.molive.connect.guildhall.audience.GuildHallAudienceFactory;
import com.talvetra.molive.connect.guildhall.controller.GuildHallManagerMode;
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.media.player.IjkPlayer;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/**
 * A guild hall (link model 37) opened through a goto; the viewer's mode is attached as the mode
 * manager does once the profile is in, and the profile link reaches it then.
 */
public abstract class GuildHallTestBase extends LiveRoomTestBase {
    /** Ann (a, seat 1, 12 points, tag "AB") and Bob (b, seat 2, followed), of rooms ra and rb. */
    protected static final String LINK = "{\"conference_data\":{\"multiMode\":16,\"list\":["
            + "{\"momoid\":\"a\",\"agora_momoid\":\"11\",\"avatar\":\"http://a/a.jpg\",\"positionIndex\":1,\"name\":\"Ann\",\"score\":12,"
            + "\"extJson\":\"{\\\"roomid\\\":\\\"ra\\\",\\\"tag\\\":\\\"AB\\\"}\"},"
            + "{\"momoid\":\"b\",\"agora_momoid\":\"12\",\"avatar\":\"http://a/b.jpg\",\"positionIndex\":2,\"name\":\"Bob\",\"follow\":1,"
            + "\"extJson\":\"{\\\"roomid\\\":\\\"rb\\\"}\"}]}}";
    /** The hall's star (its owner). */
    protected static final String STAR = "1001";
    protected ModeHarness harness;
    protected LiveActivity activity;
    /**
     * Order matters: the room is stopped and destroyed before either mode is released. Each step
     * is null-guarded because a test may fail before opening, and one test destroys the room
     * itself and sets it to null.
     */
    @After
    public void closeRoom() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        if (harness != null && harness.currentMode() != null) {
            harness.currentMode().onRelease();
        }
        if (harness != null && harness.currentAnchorMode() != null) {
            harness.currentAnchorMode().release();
        }
    }

    /** This user opens the hall room1 of its star from this source: its profile has these fields, its link is this. */
    protected LiveActivity openRoom(String user, String profileFields, String link, String src) {
        // The sign-in and the profile and link answers are all set up before open, which is when
        // the room reads them.
        signIn(user);
        answerProfile("room1", STAR, 37, profileFields);
        answerProfileLink(link);
        activity = open("goto_live_profile", "room1", src);
        // The harness exists only after the first openRoom, so closeRoom checks it for null.
        harness = new ModeHarness(activity);
        return activity;
    }

    /** This user views the hall, whose link is this. */
    protected LiveActivity openHall(String user, String link) {
        // The source names room 555, which star-quit reports are expected to send back as
        // src_roomid.
        openRoom(user, null, link, "m49999-roomid555-x");
        return attach(new GuildHallAudienceFactory(harness.audienceCallback()));
    }

    /** A star (2002, link id 13) joining the hall from another room opens it, whose link is this. */
    protected LiveActivity openAsJoiningStar(String link) {
        // This star's own link id is 13, which matches neither seat in LINK (11 and 12).
        openRoom("2002", "\"agora\":{\"current_momoid\":\"13\"}", link, "guild_hall_star_join");
        return attach(new GuildHallAnchorAudienceManager(harness.audienceCallback()));
    }

    /** Attaches this viewer-side mode, as the mode manager does. */
    private LiveActivity attach(AudienceConnectManager<?> mode) {
        harness.switchMode(mode);
        // Lets the mode switch settle before the caller looks at windows.
        idle();
        return activity;
    }

    /** The hall's owner (its star) opens it, with these profile fields. */
    protected LiveActivity openAsOwner(String profileFields, String link) {
        openRoom(STAR, profileFields, link, "m49999-roomid555-x");
        harness.switchAnchorMode(new GuildHallManagerMode(harness.anchorCallbacks()));
        idle();
        return activity;
    }

    /** The stream's SEI: these link users (id:mute) side by side, a half of the width each. */
    protected void sendSei(String... users) {
        StringBuilder cuids = new StringBuilder();
        for (int i = 0; i < users.length; i++) {
            String[] user = users[i].split(":");
            // Each entry is "id:mute"; an entry without ':' throws. For example, ("11:2", "12:1")
            // gives {"id":"11","x":0.0,...,"mu":2},{"id":"12","x":0.5,...,"mu":1}. A third user
            // would start at x 1.0.
            cuids.append(i == 0 ? "" : ",").append("{\"id\":\"").append(user[0]).append("\",\"x\":").append(i * 0.5)
                    .append(",\"y\":0,\"w\":0.5,\"h\":0.5,\"mu\":").append(user[1]).append('}');
        }
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).receiveSei("{\"info\":{\"mode\":37,\"styp\":16,\"cuids\":[" + cuids + "]}}");
        // Idles so the relayout the SEI causes has run before any assertion.
        idle();
    }

    /** The windows of this type in the window container, in their order there. */
    protected List<AbsWindowView> windows(int windowType) {
        // Keeps the container's child order. The list is empty, never null, when no window has the
        // type.
        List<AbsWindowView> windows = new ArrayList<>();
        ViewGroup container = activity.getViewHolder().windowContainerView;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof AbsWindowView && ((AbsWindowView) child).getWindowType() == windowType) {
                windows.add((AbsWindowView) child);
            }
        }
        return windows;
    }

    /** The hall's seat windows, by position. */
    @SuppressWarnings("unchecked")
    protected List<GuildHallWindowView> windows() {
        // This unchecked cast holds only while every window of type 112 is a GuildHallWindowView.
        return (List<GuildHallWindowView>) (List<?>) windows(112);
    }

    protected AbsWindowView window(int windowType) {
        List<AbsWindowView> windows = windows(windowType);
        // Gives null rather than throwing when the container has no window of this type.
        return windows.isEmpty() ? null : windows.get(0);
    }

    protected int count(int windowType) {
        return windows(windowType).size();
    }

    protected static String text(View root, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Click handlers may post to the main looper, so it is drained before returning.
        idle();
    }
}

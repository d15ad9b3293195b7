/*
 * Drives a viewer through a stage room under Robolectric. Each test calls watch, which signs in,
 * stubs the profile and link-profile answers, opens the live activity, attaches
 * GuinnessAudienceFactory through ModeHarness and feeds one SEI so the stage windows are laid out.
 * Tests then pick windows by type with windows, flatten their visible text with texts, click views
 * or deliver IM messages, and check the recorded LiveApiServer calls, toasts and the event log
 * seen. release tears the room, the mode and both subscribers down after each test.
 */
package com.talvetra.molive.connect.guinness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.connect.guinness.audience2.GuinnessAudienceFactory;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.foundation.eventcenter.event.ShowUserCardEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbQuitRoomIntercept;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.gui.activities.live.component.giftmenu.event.cmpevent.GiftMenuActionEvent;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.media.player.IjkPlayer;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;
import com.talvetra.molive.social.live.component.newPal.data.PbSlaveThumbs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GuinnessViewerTest extends LiveRoomTestBase {
    /**
     * The agora_momoid values 11, 21 and 22 are the same ids the SEI lists as cuids. The first
     * list entry has score 7 and no follow flag, while the second has follow 1 and no score; the
     * first test reads these back as "7" plus the follow label, and "0" with no label.
     */
    static final String STAGE = "{\"conference_data\":{"
            + "\"mc\":[{\"momoid\":\"host1\",\"agora_momoid\":\"11\",\"name\":\"Host\",\"nickname\":\"Host\"}],"
            + "\"list\":[{\"momoid\":\"a1\",\"agora_momoid\":\"21\",\"name\":\"Ann\",\"nickname\":\"Ann\",\"score\":7},"
            + "{\"momoid\":\"a2\",\"agora_momoid\":\"22\",\"name\":\"Bob\",\"nickname\":\"Bob\",\"follow\":1}]}}";
    static final String SEI = "{\"info\":{\"mode\":25,\"cuids\":[{\"id\":\"11\"},{\"id\":\"21\"},{\"id\":\"22\"}]}}";

    private GuinnessAudienceFactory mode;
    /**
     * Holds momoids from user-card events and "action:momoId" strings from gift-menu events, in
     * arrival order, so one list shows which of the two a tap produced.
     */
    private final List<Object> seen = new ArrayList<>();
    private final EventSubscriber<ShowUserCardEvent> cards = new EventSubscriber<ShowUserCardEvent>() {
        @Override
        public void onEventMainThread(ShowUserCardEvent event) {
            seen.add(event.getUserCard().getMomoid());
        }
    };
    private final Object giftMenus = new Object() {
        @com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent
        public void onGiftMenu(GiftMenuActionEvent event) {
            seen.add(event.getAction() + ":" + event.getPanel().getMomoId());
        }
    };

    @After
    public void release() {
        // room can already be null because the tap test destroys it itself and clears the field,
        // so it is not destroyed twice.
        if (room != null) {
            room.destroy();
        }
        // Every test calls watch, so mode is set here; in the tap test it holds the second mode,
        // the first having been released inside the test.
        mode.onRelease();
        cards.unregister();
        CmpDispatcher.getInstance().unregister(giftMenus);
    }

    /** Viewer v1 in the stage room 500 (link model 25) of room type rtype; the first SEI lays the stage out. */
    private LiveActivity watch(int rtype) {
        // The link model 25 given to answerProfile matches the mode 25 inside SEI.
        signIn("v1");
        answerProfile("500", "host1", 25, "\"rtype\":" + rtype);
        answerProfileLink(STAGE);
        LiveActivity activity = open("goto_live_profile", "500", "live_src");
        ModeHarness harness = new ModeHarness(activity);
        mode = new GuinnessAudienceFactory(harness.audienceCallback());
        // Fails the test early if the stubbed profile does not select this mode, before switchMode
        // runs.
        assertTrue(mode.isMatch());
        harness.switchMode(mode);
        ((IjkPlayer) activity.getPlayer().getRawPlayer()).receiveSei(SEI);
        // The SEI layout runs through main-looper posts, so idling lets the windows exist before
        // watch returns.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Registering only after the first layout keeps anything posted during it out of seen.
        cards.register();
        CmpDispatcher.getInstance().register(giftMenus);
        return activity;
    }

    /**
     * Sorts by xRatio so index 0 is the leftmost window whatever order getWindowViews uses; for
     * example, windows at xRatio 0.5 and 0.0 come back as [0.0, 0.5].
     */
    static List<AbsWindowView> windows(LiveActivity activity, int type) {
        List<AbsWindowView> found = new ArrayList<>();
        for (AbsWindowView window : activity.getViewHolder().windowContainerView.getWindowViews()) {
            if (window.getWindowType() == type) {
                found.add(window);
            }
        }
        // left to right
        found.sort((a, b) -> Float.compare(a.getWindowPosition().xRatio, b.getWindowPosition().xRatio));
        return found;
    }

    /**
     * Walks the tree depth first and joins the text of each visible TextView, followed by "|". A
     * view that is not visible yields "" together with all its children, and any other leaf yields
     * "", so hidden labels simply drop out of the string.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void theFirstStageSeiShowsTheHostTagAndTheTwoSeats() {
        LiveActivity activity = watch(12);

        List<AbsWindowView> seats = windows(activity, 71);
        assertEquals(2, seats.size());
        // The follow label appears for the seat without a follow flag; the second seat has a
        // follow flag and no score, so it shows 0 and no label.
        assertEquals("Ann|7|关注|", texts(seats.get(0)));
        assertEquals("Bob|0|", texts(seats.get(1)));
        // The type-70 window shows only the host name.
        assertEquals("Host|", texts(windows(activity, 70).get(0)));
    }

    @Test
    public void starLightOfASeatFollowsTheSlaveThumbs() {
        LiveActivity activity = watch(12);

        // A SlaveThumbs message for a1 with thumbs 1234 replaces that seat's 7, and the one-second
        // idle lets the delivery reach the main thread.
        LiveImHelper.deliver(new PbSlaveThumbs(new Gson().fromJson("{\"slaveMomoid\":\"a1\",\"thumbs\":1234}", DownProtos.SlaveThumbs.class)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("Ann|1234|关注|", texts(windows(activity, 71).get(0)));
    }

    @Test
    public void followingASeatAnchorToastsItsOutcome() {
        LiveActivity activity = watch(12);
        // The same view is read again after the follow, so the test sees its label change in
        // place.
        View seat = windows(activity, 71).get(0);

        seat.findViewById(R.id.fl_follow).performClick();
        idle();
        assertEquals("a1", LiveApiServer.calls("/user/relation/follow").get(0).params.get("remoteid"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // After a successful follow the label is hidden, so texts drops it.
        assertEquals("Ann|7|", texts(seat));

        // An ec of 403 makes the next follow fail, and the toast shows the em text after a fixed
        // prefix.
        LiveApiServer.answer("/user/relation/follow", "{\"ec\":403,\"em\":\"too often\"}");
        windows(activity, 71).get(1).findViewById(R.id.fl_follow).performClick();
        idle();
        assertEquals("关注失败: too often", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkAnchorTapsASeatForTheGiftMenuOthersForTheUserCard() {
        LiveActivity activity = watch(12);
        // With rtype 12, tapping a seat's info only posts a user card for a1.
        windows(activity, 71).get(0).findViewById(R.id.rv_anchor_info).performClick();
        assertEquals(List.of("a1"), seen);
        // The first room is destroyed by hand and the field cleared, so release does not destroy
        // it again; seen is cleared so the second half counts only its own events.
        room.destroy();
        room = null;
        mode.onRelease();
        seen.clear();

        // With rtype 3 the same tap sends a show_gift_menu action for a2 instead of a user card.
        activity = watch(3);
        windows(activity, 71).get(1).findViewById(R.id.rv_anchor_info).performClick();
        assertEquals(List.of("show_gift_menu:a2"), seen);
    }

    @Test
    public void aLinkAnchorSendsGiftsFromTheCompereListAndBackFoldsIt() {
        // Stubbed before watch because the anchor-list request is already recorded by the time
        // watch returns, as the roomid check shows.
        LiveApiServer.answer("/room/guinness/anchorList", "{\"ec\":0,\"data\":{\"compere\":{\"momoid\":\"host1\",\"nickname\":\"Host\"},"
                + "\"star_list\":[{\"momoid\":\"a1\",\"nickname\":\"Ann\",\"thumb\":5}]}}");
        LiveActivity activity = watch(3);
        AbsWindowView list = windows(activity, 72).get(0);
        assertEquals("500", LiveApiServer.calls("/room/guinness/anchorList").get(0).params.get("roomid"));

        list.findViewById(R.id.guinness_card).performClick();
        idle();
        RecyclerView rows = list.findViewById(R.id.rv_anchor);
        // The RecyclerView creates no child views until it is measured and laid out, so getChildAt
        // would return null without these two calls.
        rows.measure(0, 0);
        rows.layout(0, 0, 300, 600);
        // Four adapter items come from an answer holding one compere and one star; the star row is
        // child 3.
        assertEquals(4, rows.getAdapter().getItemCount());
        View ann = rows.getChildAt(3);
        assertEquals("Ann|星光 5|送礼|", texts(ann));
        // The row's button sends the gift menu for a1 and a tap on the row opens a1's card, in
        // click order.
        ann.findViewById(R.id.fl_follow).performClick();
        ann.performClick();
        assertEquals(List.of("show_gift_menu:a1", "a1"), seen);

        list.findViewById(R.id.guinness_card).performClick();
        assertTrue(rows.getVisibility() == View.VISIBLE);
        // While the list is open, back folds it to GONE instead of finishing the activity.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, rows.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingIsBlockedWhileTheServerSaysSo() {
        LiveActivity activity = watch(12);
        // An intercept with true blocks back; the later one with false and a null action lets the
        // next back finish the activity.
        LiveImHelper.deliver(new PbQuitRoomIntercept(new DownProtos.QuitRoomIntercept(true, "goto_live_profile")));
        idle();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        LiveImHelper.deliver(new PbQuitRoomIntercept(new DownProtos.QuitRoomIntercept(false, null)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
